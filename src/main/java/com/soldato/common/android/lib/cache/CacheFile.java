/*
 * Stores one Java-serialized object per name in the app's private files directory. saveObject
 * overwrites the file, readObject deserializes it back, and removeObject deletes it. Failures are
 * logged and reported as false or null instead of being thrown.
 */
package com.soldato.common.android.lib.cache;

import android.content.Context;
import android.util.Log;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 把对象序列化保存在应用私有目录下以name命名的文件中，进程重启后仍可读取
 */
public class CacheFile {

    private static final String TAG = CacheFile.class.getSimpleName();

    public static boolean saveObject(Context ctx, Object object, String name) {
        // MODE_PRIVATE replaces any earlier file with this name; try-with-resources closes the
        // stream on both the success path and the failure path.
        try (ObjectOutputStream out = new ObjectOutputStream(ctx.openFileOutput(name, Context.MODE_PRIVATE))) {
            out.writeObject(object);
            return true;
        } catch (Exception e) {
            Log.e(TAG, "save object[" + name + "] exception: ", e);
            return false;
        }
    }

    /**
     * 文件不存在或读取失败时返回null
     */
    public static Object readObject(Context ctx, String name) {
        // Checked first so that a missing file returns null without logging an exception.
        if (!ctx.getFileStreamPath(name).exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(ctx.openFileInput(name))) {
            return in.readObject();
        } catch (Exception e) {
            Log.e(TAG, "read object[" + name + "] exception: ", e);
            return null;
        }
    }

    public static boolean removeObject(Context ctx, String name) {
        // deleteFile returns false when no file with this name exists.
        return ctx.deleteFile(name);
    }
}
