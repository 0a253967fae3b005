// Stand-in for TedBottomPicker (gun0912.tedbottompicker), written from the app's callers; not the real library.
// No bottom sheet: show() adds a headless support Fragment that opens the system's image picker
// (Intent.ACTION_GET_CONTENT, type image/*, in a chooser titled with setTitle; with showCameraTile(true) the chooser also
// offers the camera, writing into a new MediaStore entry when one can be made) and hands the returned Uri to the
// OnImageSelectedListener as a file Uri, as the library does (a content Uri is copied into the app's cache first),
// then removes itself. Cancelling calls nothing. setPreviewMaxCount has nothing to size here.
package gun0912.tedbottompicker;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Unlike the library's TedBottomPicker, which extends BottomSheetDialogFragment and draws its own
 * image grid, this class extends a plain support Fragment with no view, so dialog methods such as
 * dismiss() are not available on it.
 */
public class TedBottomPicker extends Fragment {
    private static final String TAG = "gun0912.tedbottompicker.TedBottomPicker";
    private static final int REQUEST_PICK_IMAGE = 0x7EB;

    public interface OnImageSelectedListener {
        void onImageSelected(Uri uri);
    }

    private OnImageSelectedListener listener;
    private int titleRes;
    private boolean cameraTile;
    private Uri cameraOutput;
    private boolean started;

    /** For the fragment manager; pickers are made with {@link Builder}. */
    public TedBottomPicker() {
    }

    public void show(FragmentManager fragmentManager) {
        fragmentManager.beginTransaction().add(this, TAG).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        if (listener == null) {
            // Recreated after the process was lost: nobody is waiting for a result.
            removeSelf();
            return;
        }
        if (!started) {
            started = true;
            startActivityForResult(buildPickIntent(), REQUEST_PICK_IMAGE);
        }
    }

    private Intent buildPickIntent() {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        CharSequence title = titleRes != 0 ? getString(titleRes) : null;
        Intent chooser = Intent.createChooser(pick, title);
        if (cameraTile) {
            cameraOutput = newCameraOutput(requireContext());
            if (cameraOutput != null) {
                Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                camera.putExtra(MediaStore.EXTRA_OUTPUT, cameraOutput);
                camera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
            }
        }
        return chooser;
    }

    private static Uri newCameraOutput(Context context) {
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (RuntimeException e) {
            return null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK_IMAGE) {
            return;
        }
        Uri picked = null;
        if (resultCode == Activity.RESULT_OK) {
            // A gallery pick returns its Uri; the camera returns no Uri and has written into cameraOutput.
            picked = data != null && data.getData() != null ? data.getData() : cameraOutput;
        }
        if (cameraOutput != null && !cameraOutput.equals(picked)) {
            discardCameraOutput();
        }
        if (picked != null) {
            picked = asFileUri(getContext(), picked);
        }
        OnImageSelectedListener target = listener;
        removeSelf();
        if (picked != null && target != null) {
            target.onImageSelected(picked);
        }
    }

    // The library hands its listener a file Uri (a gallery pick is resolved to the image's file), so a content Uri
    // is copied into the app's cache and handed on as that file; null when it can't be read.
    private static Uri asFileUri(Context context, Uri uri) {
        if (context == null || "file".equals(uri.getScheme())) {
            return uri;
        }
        String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(context.getContentResolver().getType(uri));
        File file = new File(context.getCacheDir(), "picked-" + System.currentTimeMillis() + "." + (ext != null ? ext : "jpg"));
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return Uri.fromFile(file);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private void discardCameraOutput() {
        Context context = getContext();
        if (context != null) {
            try {
                context.getContentResolver().delete(cameraOutput, null, null);
            } catch (RuntimeException ignored) {
                // Nothing to clean up.
            }
        }
        cameraOutput = null;
    }

    private void removeSelf() {
        FragmentManager fm = getFragmentManager();
        if (fm != null) {
            fm.beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    public static class Builder {
        private OnImageSelectedListener listener;
        private int titleRes;
        private boolean cameraTile;

        public Builder(FragmentActivity activity) {
            if (activity == null) {
                throw new NullPointerException("activity");
            }
        }

        public Builder setOnImageSelectedListener(OnImageSelectedListener listener) {
            this.listener = listener;
            return this;
        }

        /** The system picker shows no preview strip, so the count has no effect. */
        public Builder setPreviewMaxCount(int previewMaxCount) {
            return this;
        }

        public Builder setTitle(int stringRes) {
            this.titleRes = stringRes;
            return this;
        }

        public Builder showCameraTile(boolean show) {
            this.cameraTile = show;
            return this;
        }

        public TedBottomPicker create() {
            if (listener == null) {
                throw new IllegalStateException("setOnImageSelectedListener() must be called before create()");
            }
            TedBottomPicker picker = new TedBottomPicker();
            picker.listener = listener;
            picker.titleRes = titleRes;
            picker.cameraTile = cameraTile;
            return picker;
        }
    }
}
