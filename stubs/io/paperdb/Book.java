package io.paperdb;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Stand-in for Paper's Book (see {@link Paper}): each key is one file in filesDir/io.paperdb,
 * holding the value written with Java serialization.
 */
public class Book {

    private final File dir;

    Book(File filesDir) {
        dir = new File(filesDir, "io.paperdb");
    }

    public <T> Book write(String key, T value) {
        //noinspection ResultOfMethodCallIgnored
        dir.mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, key + ".pt")))) {
            out.writeObject((Serializable) value);
        } catch (IOException e) {
            throw new RuntimeException("Couldn't save key: " + key, e);
        }
        return this;
    }

    /**
     * Null when nothing was written under the key.
     */
    @SuppressWarnings("unchecked")
    public <T> T read(String key) {
        File file = new File(dir, key + ".pt");
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return (T) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new RuntimeException("Couldn't read key: " + key, e);
        }
    }
}
