/*
 * Takes one screenshot through a media projection. capture sizes an ImageReader to the real
 * display, mirrors the screen into the reader's surface with a virtual display, and then posts a
 * delayed grab of the latest frame. An AsyncTask converts that frame to a Bitmap. The callback
 * gets onStart, then onCaptured or onError from the background thread, then onFinished. release
 * stops the projection and frees the display, the pending posts and the reader.
 */
package app.capture;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.lang.ref.SoftReference;
import java.nio.ByteBuffer;

import app.util.LogUtils;

public class ScreenCapturer {

    private int screenWidth;
    private int screenHeight;
    private CaptureCallback callback;
    /**
     * Sized to the real display and rebuilt only when none exists or after requestResize.
     */
    private ImageReader imageReader;
    private VirtualDisplay virtualDisplay;

    /**
     * 用来检测是否需要更新对应的图像宽高
     */
    private boolean resizePending;
    private MediaProjection mediaProjection;
    /**
     * Soft reference, so the context is not kept alive; if it has been cleared, capture does
     * nothing and no callback fires.
     */
    private final SoftReference contextRef;
    /**
     * The no-argument constructor binds this handler to the Looper of the thread that builds the
     * object, and that thread must have one.
     */
    private final Handler handler;

    public ScreenCapturer(Context context, int resultCode, Intent data) {
        contextRef = new SoftReference(context);
        mediaProjection = ((MediaProjectionManager) context.getSystemService(Context.MEDIA_PROJECTION_SERVICE)).getMediaProjection(resultCode, data);
        handler = new Handler();
    }

    /**
     * 创建虚拟显示器
     */
    private void createVirtualDisplay() {
        if (mediaProjection != null) {
            virtualDisplay = mediaProjection.createVirtualDisplay("screen-mirror", screenWidth, screenHeight, Resources.getSystem().getDisplayMetrics().densityDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, imageReader.getSurface(), null, null);
        }
    }

    private Context getContext() {
        return (Context) contextRef.get();
    }



    private void captureImage() {
        // Returns only the newest frame; the result is null if none has arrived, and the task
        // reports that as an error.
        Image image = imageReader.acquireLatestImage();
        new ImageToBitmapTask().execute(new Image[]{image});
    }


    public class ImageToBitmapTask extends AsyncTask {

        protected Bitmap convertImage(Image... images) {
            if (images != null && images.length >= 1) {
                Image image = images[0];
                if (image != null) {
                    int width = image.getWidth();
                    int height = image.getHeight();
                    Image.Plane[] planes = image.getPlanes();
                    ByteBuffer buffer = planes[0].getBuffer();
                    int pixelStride = planes[0].getPixelStride();
                    // Rows may be wider than width pixels: with row stride 4352, pixel stride 4
                    // and width 1080, rowPadding is 4352 - 4320 = 32, so the bitmap is 32 / 4 +
                    // 1080 = 1088 wide before being cropped back to 1080.
                    int rowPadding = planes[0].getRowStride() - pixelStride * width;
                    Bitmap bitmap = Bitmap.createBitmap(rowPadding / pixelStride + width, height, Bitmap.Config.ARGB_8888);
                    bitmap.copyPixelsFromBuffer(buffer);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height);
                    // Closed only after the copy, because the pixel buffer belongs to the image.
                    image.close();

                    // Released after every attempt, so each capture creates a fresh display.
                    if (virtualDisplay != null) {
                        virtualDisplay.release();
                    }
                    // Reads the field once, so the check and the call see the same value even if
                    // release clears it on another thread.
                    CaptureCallback capturedCallback = callback;
                    if (capturedCallback != null) {
                        capturedCallback.onCaptured(bitmap);
                    }
                    // Returns null on both paths; the bitmap reaches the caller only through
                    // onCaptured.
                    return null;
                }
            }

            // Reached when no image was passed or acquireLatestImage returned null.
            if (virtualDisplay != null) {
                virtualDisplay.release();
            }
            CaptureCallback errorCallback = callback;
            if (errorCallback != null) {
                errorCallback.onError("未知错误，请重试");
            }
            return null;
        }



        protected void notifyResult(final Bitmap result) {
            if (callback != null) {
                callback.onFinished();
            }
        }

        /**
         * Runs off the posting thread, so onCaptured and onError are called on the background
         * thread.
         */
        protected Object doInBackground(Object[] params) {
            return convertImage((Image[]) params);
        }

        protected void onPostExecute(Object result) {
            notifyResult((Bitmap) result);
        }

        protected void onPreExecute() {
            if (callback != null) {
                callback.onStart();
            }
        }
    }

    /**
     * 配置ImageReader
     */
    private void resolveImageReader(Context context) {
        if (imageReader != null && !resizePending) {
            return;
        }
        resizePending = false;

        // 获取屏幕分辨率
        Display defaultDisplay = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Real metrics include system bar areas, giving the full physical size.
        defaultDisplay.getRealMetrics(displayMetrics);

        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        LogUtils.logDebug("resolveImageReader: " + screenWidth + "," + screenHeight);
        if (imageReader != null) {
            imageReader.close();
        }
        imageReader = ImageReader.newInstance(screenWidth, screenHeight, PixelFormat.RGBA_8888, 1);
    }

    /**
     * 设置重新计算ImageReader
     */
    public void requestResize() {
        // Takes effect at the next capture, which rebuilds the reader from the current display
        // size.
        resizePending = true;
    }

    public void release() {
        if (virtualDisplay != null) {
            virtualDisplay.release();
        }
        if (mediaProjection != null) {
            mediaProjection.stop();
        }
        // Drops a delayed captureImage still pending from capture, so it cannot run against the
        // reader closed below.
        handler.removeCallbacksAndMessages(null);
        if (imageReader != null) {
            imageReader.close();
        }
        if (callback != null) {
            callback = null;
        }
    }


    public interface CaptureCallback {

        void onCaptured(Bitmap bitmap);

        void onError(String msg);

        void onStart();

        void onFinished();
    }

    /**
     * 开始截屏
     *
     * @param duration 截屏前的延迟时间（毫秒）
     */
    public void capture(int duration, CaptureCallback callback) {
        this.callback = callback;
        Context context = getContext();
        if (context != null) {
            // The reader must exist and be sized before the display is created on its surface.
            resolveImageReader(context);
            createVirtualDisplay();
            // duration, in milliseconds, gives the display time to deliver a frame before the
            // grab.
            handler.postDelayed(() -> captureImage(), duration);
        }
    }

}
