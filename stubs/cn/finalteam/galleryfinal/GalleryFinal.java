// Stand-in for GalleryFinal, the device's gallery and camera: "picking" or "taking" a photo writes a
// small real PNG and hands its path back.
package cn.finalteam.galleryfinal;

import android.graphics.Bitmap;
import android.graphics.Color;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GalleryFinal {

    public interface OnHanlderResultCallback {
        void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }

    /**
     * GalleryFinal opens its photo-picking screen and calls back after the user chooses; this stub
     * calls the callback before returning, with a generated image.
     */
    public static void openGallerySingle(int requestCode, OnHanlderResultCallback callback) {
        deliverPhoto(requestCode, Color.BLUE, callback);
    }

    public static void openCamera(int requestCode, OnHanlderResultCallback callback) {
        deliverPhoto(requestCode, Color.GRAY, callback);
    }

    private static void deliverPhoto(int requestCode, int color, OnHanlderResultCallback callback) {
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file;
        try {
            file = File.createTempFile("photo", ".png");
            FileOutputStream out = new FileOutputStream(file);
            try {
                if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                    throw new IOException("图片保存失败");
                }
            } finally {
                out.close();
            }
        } catch (IOException e) {
            callback.onHanlderFailure(requestCode, e.getMessage());
            return;
        }
        List<PhotoInfo> photos = new ArrayList<PhotoInfo>();
        photos.add(new PhotoInfo(file.getAbsolutePath()));
        callback.onHanlderSuccess(requestCode, photos);
    }
}
