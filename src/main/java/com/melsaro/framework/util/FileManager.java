/*
 * A singleton used after setContext. The asset-reading method without a context and the
 * writable-path methods go through the stored context_, while the rest take a path or a context of
 * their own. Failures mostly come back as "", false or an empty array rather than as an exception.
 */
package com.melsaro.framework.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * The files the scripts read and write. Paths are returned without a trailing separator.
 * getWritablePath(true) is the external ("SD card") files dir, falling back to the internal one;
 * getWritablePath(false) is the internal files dir.
 */
public class FileManager {
    static final String TAG = "FileManager";
    static FileManager instance_ = new FileManager();
    private Context context_ = null;

    private FileManager() {
    }

    public static FileManager getInstance() {
        return instance_;
    }

    public void setContext(Context context) {
        context_ = context;
    }

    public String readFileFromAssets(String path) {
        return readFileFromAssetsWithContext(context_, path);
    }

    /** The asset's text, or "" when it can't be read. */
    public String readFileFromAssetsWithContext(Context context, String path) {
        try (InputStream in = context.getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toString(StandardCharsets.UTF_8.name());
        } catch (Exception e) {
            Log.e(TAG, "readFileFromAssets failed: " + path + " " + e);
            return "";
        }
    }

    public boolean isAssetsFileExist(Context context, String name) {
        // Opening the asset is enough to know it exists; the stream is closed right away.
        try (InputStream in = context.getAssets().open(name)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Where the bundled archives (games.7z, framework-js.7z, ...) are unpacked: the engine's search path. */
    public String getGameResourcesPath(Context context) {
        return new File(context.getFilesDir(), "deflated").getAbsolutePath();
    }

    public String getWritablePath(boolean isDirWrite) {
        // getExternalFilesDir may answer null when shared storage isn't available, and the
        // internal dir is used then.
        File dir = isDirWrite ? context_.getExternalFilesDir(null) : null;
        if (dir == null) {
            dir = context_.getFilesDir();
        }
        // mkdirs runs before returning, so the path exists for the caller.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** Free space of that location, in MB. */
    public double getAvailableCapacity(boolean isDirWrite) {
        // Usable bytes divided by 1048576: 524288000 bytes give 500.0.
        return new File(getWritablePath(isDirWrite)).getUsableSpace() / (1024.0 * 1024.0);
    }

    public boolean createDir(String dirPath) {
        File dir = new File(dirPath);
        // A directory that already exists counts as success; a plain file at that path makes it
        // fail.
        return dir.isDirectory() || dir.mkdirs();
    }

    /** Creates the file and its parent dirs; true when the file is there afterwards. */
    public boolean createFile(String filePath) {
        File file = new File(filePath);
        // An existing file returns true at once. An existing directory at the path falls through,
        // and createNewFile then gives false.
        if (file.isFile()) {
            return true;
        }
        File parent = file.getParentFile();
        // Parents are made first because createNewFile doesn't create them.
        if (parent != null && !createDir(parent.getPath())) {
            return false;
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            Log.e(TAG, "createFile failed: " + filePath + " " + e);
            return false;
        }
    }

    /** Deletes a file or a whole directory; true when nothing is left at the path. */
    public boolean deleteFile(String path) {
        File file = new File(path);
        // deleteAllFile's own result is ignored. The answer is whether the path still exists, so a
        // path that never existed gives true.
        deleteAllFile(file);
        return !file.exists();
    }

    /** The names of the entries of a directory; empty when it is no directory. */
    public String[] listSubFiles(String dirPath) {
        String[] names = new File(dirPath).list();
        // File.list gives null for a non-directory or on an I/O error; the empty array spares
        // callers the null check.
        return names == null ? new String[0] : names;
    }

    public boolean isFileExist(String path) {
        return new File(path).exists();
    }

    public boolean deleteAllFile(File file) {
        // Children go first because File.delete only removes an empty directory. For a plain file
        // listFiles is null and only the delete runs.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAllFile(child);
            }
        }
        return file.delete();
    }

    /** The file's MD5 in lower-case hex; "" when it can't be read. */
    public String getFileMD5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                md.update(buf, 0, n);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : md.digest()) {
                // %02x prints each byte as two hex digits, negative bytes as unsigned: -1 gives
                // ff, so the 16-byte digest makes 32 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            // A missing file, a read error or no MD5 provider all give "".
            return "";
        }
    }
}
