/*
 * Shows a bottom dialog with album, camera and cancel buttons. The album and camera buttons start
 * their picker from the fragment, so the result reaches HomeFragment, and then close the dialog.
 * The camera photo is written to a file on external storage whose name HomeFragment also builds
 * when the photo comes back.
 */
package dy.dz.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.zenroro.xiaomei.xm.R;

import java.io.File;

/**
 * Offers the gallery (request 1) or the camera (request 2) for a new company logo; HomeFragment
 * crops and uploads the result.
 */
public class PhotoPickClickListener implements View.OnClickListener {
    private final HomeFragment fragment;

    public PhotoPickClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Inflated with no parent; the layout params are supplied when the view is set as the
        // dialog content.
        View view = fragment.getActivity().getLayoutInflater().inflate(R.layout.photo_choose_dialog, null);
        final Dialog dialog = new Dialog(fragment.getActivity(), R.style.transparentFrameWindowStylePhoto);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // An offset of the full display height places the dialog as far down as the screen allows.
        wl.y = fragment.getActivity().getWindowManager().getDefaultDisplay().getHeight();
        // Full width and content height make the dialog a strip across the screen.
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        view.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        view.findViewById(R.id.btnAlbum).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                // Started from the fragment rather than the activity, so request 1 returns to
                // HomeFragment's onActivityResult.
                fragment.startActivityForResult(intent, 1);
                dialog.cancel();
            }
        });
        view.findViewById(R.id.btnCamera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // HomeFragment rebuilds the same path for request 2.
                File picture = new File(Environment.getExternalStorageDirectory() + "/"
                        + HomeFragment.getPhotoPrefix(fragment) + "xiaoma.jpg");
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // With EXTRA_OUTPUT the camera writes the full image to that file, so the result
                // Intent need not carry the picture.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(picture));
                fragment.startActivityForResult(intent, 2);
                dialog.cancel();
            }
        });
        // Applies the edited attributes, position and size, before the dialog is shown.
        dialog.onWindowAttributesChanged(wl);
        // A touch outside the dialog dismisses it, just as cancel does.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
}
