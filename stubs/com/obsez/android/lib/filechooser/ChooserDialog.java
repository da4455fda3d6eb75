package com.obsez.android.lib.filechooser;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for android-file-chooser's ChooserDialog (com.obsez.android.lib.filechooser), which is
 * not served. Holds only the calls the app makes, as a folder picker over an AlertDialog: it lists
 * the folders of the current one ("..", then the sub-folders by name); tapping one opens it, and
 * "Choose" hands the current folder to the {@link Result} listener.
 */
public class ChooserDialog {

    /**
     * Called with the chosen path and its File.
     */
    public interface Result {
        void onChoosePath(String dir, File dirFile);
    }

    private final Context context;
    private boolean allowHidden;
    private String startFile;
    private Result result;
    private boolean displayPath;

    private File current;
    private final List<File> entries = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private AlertDialog dialog;

    public ChooserDialog(Context context) {
        this.context = context;
    }

    /**
     * Only folders are listed and chosen here (the app asks for dirOnly); allowHidden lists
     * dot-folders too.
     */
    public ChooserDialog withFilter(boolean dirOnly, boolean allowHidden, String... suffixes) {
        this.allowHidden = allowHidden;
        return this;
    }

    public ChooserDialog withStartFile(String startFile) {
        this.startFile = startFile;
        return this;
    }

    public ChooserDialog withChosenListener(Result result) {
        this.result = result;
        return this;
    }

    /**
     * Shows the current folder's path as the title.
     */
    public ChooserDialog displayPath(boolean displayPath) {
        this.displayPath = displayPath;
        return this;
    }

    public ChooserDialog build() {
        File start = startFile != null ? new File(startFile) : null;
        current = start != null && start.isDirectory() ? start : Environment.getExternalStorageDirectory();
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView list = new ListView(context);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                current = entries.get(position);
                refresh();
            }
        });
        dialog = new AlertDialog.Builder(context)
                .setTitle(" ")
                .setView(list)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton("Choose", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (result != null) {
                            result.onChoosePath(current.getAbsolutePath(), current);
                        }
                    }
                })
                .create();
        refresh();
        return this;
    }

    public ChooserDialog show() {
        if (dialog == null) {
            build();
        }
        dialog.show();
        return this;
    }

    private void refresh() {
        entries.clear();
        List<String> names = new ArrayList<>();
        if (current.getParentFile() != null) {
            entries.add(current.getParentFile());
            names.add("..");
        }
        File[] files = current.listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                if (file.isDirectory() && (allowHidden || !file.isHidden())) {
                    entries.add(file);
                    names.add(file.getName());
                }
            }
        }
        adapter.clear();
        adapter.addAll(names);
        dialog.setTitle(displayPath ? current.getAbsolutePath() : current.getName());
    }
}
