/*
 * Screen that lists the visible effects in a drag-capable list and stores their order. onCreate
 * builds orderIds, a list of effect codes that runs parallel to the adapter's items. Each move the
 * adapter reports is applied to that list, and the whole list is then written to Paper under
 * category_order. Dragging is switched off right after the adapter is attached.
 */
package com.fenrilor.glitch;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenrilor.glitch.drag.DragAdapter;
import com.fenrilor.glitch.drag.DragListener;
import com.fenrilor.glitch.drag.DragRecyclerView;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.List;

public class ReorderEffectsActivity extends ProUpgradeActivity {

    DragRecyclerView mRecyclerView;

    private ReorderEffectsAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reorder_effects);
        ButterKnife.bind(this);

        List<EffectType> effects = getVisibleEffects(false, false, EffectCategory.ALL);
        // Index i here matches item i in the adapter only while every move is reported through
        // onItemMoved.
        final List<Integer> orderIds = new ArrayList<>();
        for(EffectType effect : effects) {
            orderIds.add(effect.getCode());
        }

        adapter = new ReorderEffectsAdapter(this, effects);
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(mRecyclerView.getContext(), layoutManager.getOrientation());
        mRecyclerView.addItemDecoration(itemDecoration);

        mRecyclerView.setAdapter(adapter);
        adapter.setDragEnabled(false);
        adapter.setListener(new DragListener() {
            @Override
            public void onItemRemoved(int position) {

            }

            @Override
            public void onItemMoved(int fromPosition, int toPosition) {
                // remove(int) removes by index, not by value, because fromPosition is an int.
                // Example: moving [5, 7, 9] from 0 to 2 gives [7, 9] and then [7, 9, 5].
                Integer id = orderIds.remove(fromPosition);
                orderIds.add(toPosition,id);
                // Each move rewrites the whole stored order.
                Paper.book().write("category_order", orderIds);
            }

            @Override
            public void onItemSwapped(int originalPosition, int newPosition) {

            }
        });
    }



    void back() {
        onBackPressed();
    }

    public class ReorderEffectsAdapter extends DragAdapter {


        public ReorderEffectsAdapter(Context context, List<EffectType> items) {
            super(context, items);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_sort_effect, parent, false);
            return new ReorderEffectViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // The cast relies on the list given to the constructor holding EffectType values.
            EffectType effectType = (EffectType) getItems().get(position);
            ReorderEffectViewHolder viewHolder = (ReorderEffectViewHolder)holder;
            viewHolder.mNameText.setText(effectType.getLabel());
        }

        public class ReorderEffectViewHolder extends RecyclerView.ViewHolder {
            TextView mNameText;

            ImageButton mOrderButton;

            View mRootLayout;


            public ReorderEffectViewHolder(View itemView) {
                super(itemView);
                // Runs the generated row binding, which fills mNameText, mOrderButton and
                // mRootLayout.
                ButterKnife.bind(this, itemView);
            }
        }
    }



}
