/*
 * openImagePicker starts the system image picker; the activity's result then goes to uploadImage.
 * That method reads the picked content on an RxJava io thread, sends the bytes to the cloud, and
 * completes the page's handler on the main looper with the response as JSON.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import io.reactivex.schedulers.Schedulers;
import wendu.dsbridge.CompletionHandler;

/**
 * The hybrid page's image upload: the picker, then the picked image through the cloud, whose
 * answer completes the page's handler on the main thread.
 */
public class FileUploadPresenter {

    private static final String TAG = "FileUpload";
    private final Activity activity;

    public FileUploadPresenter(Activity activity) {
        this.activity = activity;
    }

    /** Opens the image picker. */
    public void openImagePicker(Activity activity, int requestCode) {
        // Uses the activity passed in, not the stored one, so the result returns to whichever
        // activity starts the picker.
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), requestCode);
    }

    /** Uploads the picked image; nothing when none was picked. */
    public void uploadImage(final String bizCode, int resultCode, Intent data, final CompletionHandler<String> handler) {
        // A cancelled pick, missing data or a missing handler returns at once, and the page's
        // handler is then never completed.
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null || handler == null) {
            return;
        }
        final Uri uri = data.getData();
        // Bound to the main looper whatever thread this runs on, so the completion always runs on
        // the main thread.
        final Handler main = new Handler(Looper.getMainLooper());
        Schedulers.io().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    // Copies 8 KB at a time until read returns -1; the whole image is held in
                    // memory before the upload.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                    final String answer = new Business().uploadImage(bizCode, out.toByteArray()).toJSONString();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            handler.complete(answer);
                        }
                    });
                } catch (IOException e) {
                    // On a read failure the error is only logged and the page's handler is never
                    // completed.
                    L.d(TAG, "upload failed " + e);
                }
            }
        });
    }
}
