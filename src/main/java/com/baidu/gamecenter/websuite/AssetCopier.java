/*
 * Copies one file from the app's assets into a directory on disk, creating the directory if
 * needed. It returns true only when the whole asset was read and written. A directory that is
 * missing and cannot be created, one that is not writable, or any exception during the copy gives
 * false, and whichever streams were opened are closed.
 */
package com.baidu.gamecenter.websuite;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 将assets目录下的文件拷贝到指定的位置
 *
 */
public final class AssetCopier {

    /**
     * fileName serves as both the asset path and the name of the target file inside toDirPath.
     */
    public static boolean copyAsset(Context context, String toDirPath,
                                    String fileName) {

        boolean result = false;

        File toDirObject = new File(toDirPath);

        // 目录已存在则直接使用，不存在则尝试创建
        boolean passed = toDirObject.exists() || toDirObject.mkdirs();

        if (!passed) {

            return result;

        }

        if (!toDirObject.canWrite()) {

            return result;
        }

        String toPath = toDirPath + File.separator + fileName;

        InputStream fromInputStream = null;
        FileOutputStream toOutputStream = null;

        try {

            fromInputStream = context.getAssets().open(fileName);
            // FileOutputStream truncates an existing file, so a new copy replaces any earlier one.
            toOutputStream = new FileOutputStream(new File(toPath));

            byte[] b = new byte[1024];

            int len = 0;

            while ((len = fromInputStream.read(b)) != -1) {

                // Only the len bytes read are written, so the final short chunk is not padded.
                toOutputStream.write(b, 0, len);

            }

            // Set before the streams close, so a failure while closing is printed but does not
            // change the result.
            result = true;

        } catch (Exception e) {

            e.printStackTrace();

        } finally {

            if (fromInputStream != null) {

                try {

                    fromInputStream.close();

                } catch (IOException e) {

                    e.printStackTrace();
                }

            }

            if (toOutputStream != null) {

                try {

                    toOutputStream.close();

                } catch (IOException e) {

                    e.printStackTrace();
                }

            }

        }

        return result;

    }

}
