/*
 * Lets the user take or pick a face photo, crop it square, preview it, then upload it to Firebase
 * Storage and return RESULT_OK. A tap on the camera image checks permissions and then offers a
 * gallery or camera choice. Both sources come back through onActivityResult, which starts the
 * cropper; the crop result sets selectedUri, shows a scaled preview and keeps an encoded copy in
 * preferences. Submit uploads selectedUri and stores the download URL under "PRO_PIC" for later
 * deletion. Clear, cancel, back and home-up all run deleteProfilePic, which removes both stored
 * preferences.
 */
package com.brivitra.dlbSweep;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lannofen.BitmapEncoder;
import com.lannofen.ClaimConstants;
import com.lannofen.DialogCallback;
import com.lannofen.DialogHandle;
import com.lannofen.DialogUtils;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.OnPausedListener;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.brivitra.dlbSweep.cam.CameraConstants;
import com.brivitra.dlbSweep.cam.SelfieCamActivity;
import com.brivitra.lowvaltranlibrary.common.CommonUtils;
import com.brivitra.lowvaltranlibrary.common.ConstantList;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Objects;
import java.util.UUID;

/**
 * One click listener serves the clear, camera, submit and cancel views, and onClick dispatches on
 * the view id.
 */
public class SelfieActivity extends SecureActivity implements View.OnClickListener {
    public  static final String TAG= RegisterActivity.class.getSimpleName();
    public ImageView frontImageView, cameraImageView;
    public ImageButton clearButton;
    public Button submitButton, cancelButton;
    public TextView frontSideTextView;

    public   final int CAPTURE_IMAGE_REQUEST = 1;
    /**
     * Matched in onActivityResult for gallery picks; the camera screen reports under
     * CameraConstants.REQUEST_CAPTURE instead.
     */
    public   final int GALLERY_IMAGE_REQUEST= 2;
    public   final int SELFIE_CAM_REQUEST_CODE = 321;
    /**
     * Must equal the code checked in onRequestPermissionsResult, or the source dialog never opens
     * after a grant.
     */
    public   final int PERMISSION_REQUEST_CODE= 89;
    /**
     * Source image before cropping, set from the camera result or from the cache copy of a gallery
     * pick.
     */
    public Uri imageUri;
    public StorageReference storageRef;
    public File cameraImageFile = null;
    /**
     * Written only from the deletion callbacks in deleteProfilePic.
     */
    public boolean picDeleted;
    //PROGRESS DIALOG
    public KProgressHUD progressHud;
    public FirebaseStorage imageRepository;
    /**
     * Cropped image set only by the crop branch of onActivityResult; submit uploads only when this
     * is non-null.
     */
    public Uri selectedUri;
    public Uri downloadUri;
    public int pendingIndex = -1;



    /**
     * Item index 0 opens the gallery and 1 the camera; any other index does nothing.
     */
    public final void showImageSourceDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Choose Image Source");
        builder.setItems(new CharSequence[]{"Gallery", "Camera"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        pickImageFromGallery();
                        break;

                    case 1:
                        openCamera();
                        break;
                }
            }
        });
        builder.show();
    }

    /**
     * The crop keeps a fixed aspect ratio, and its output is resized to fit within 800 by 800. The
     * result comes back to the crop branch of onActivityResult.
     */
    public final void startCrop(Uri uri) {
        CropImage.activity(uri)
                .setRequestedSize(800, 800, CropImageView.RequestSizeOptions.RESIZE_FIT)
                .setGuidelines(CropImageView.Guidelines.ON).setFixAspectRatio(true).start(this);
    }
    /**
     * Shared by back and home-up: reports cancellation, deletes the stored picture and clears the
     * preview before closing.
     */
    public final void cancelAndFinish() {
        setResult(Activity.RESULT_CANCELED);
        deleteProfilePic();
        this.frontImageView.setImageBitmap(null);
        finish();
    }

    /**
     * The name is fixed, so each gallery copy overwrites the previous one in the cache directory.
     */
    public final File createTempImageFile() {
        return new File(getCacheDir(), "DLB_Profile.jpg");
    }
    /**
     * Must run after setContentView, since every findViewById here depends on the inflated layout.
     */
    public final void initViews() {
        setupToolbar("Capture Your Face");
        this.imageRepository = FirebaseStorage.getInstance();
        this.storageRef =  imageRepository.getReference();

        this.submitButton = (Button) findViewById(R.id.btn_submit);
        this.cancelButton = (Button) findViewById(R.id.btn_cancel);

        this.frontSideTextView = (TextView) findViewById(R.id.tvFrontSide);
        this.frontImageView = (ImageView) findViewById(R.id.ivFrontSide);
        this.cameraImageView = (ImageView) findViewById(R.id.ivCam);
        this.clearButton = (ImageButton) findViewById(R.id.ib_clear);

        // Restores a selfie saved by loadCroppedImage in an earlier session. Submit is enabled
        // only if decoding gives a bitmap, but the clear button is shown either way.
        if(CommonUtils.getInstance().hasPreference(this, ClaimConstants.KEY_SELFIE_IMAGE )){
            Bitmap bitmap = BitmapEncoder.decode(CommonUtils.getInstance().getStringPreference(this, ClaimConstants.KEY_SELFIE_IMAGE));
            frontImageView.setImageBitmap(bitmap);
            if(bitmap!=null)  this.submitButton.setEnabled(true);
            this.clearButton.setVisibility(View.VISIBLE);
        }

        this.cameraImageView.setOnClickListener(this);
        this.submitButton.setOnClickListener(this);
        this.cancelButton.setOnClickListener(this);
        this.clearButton.setOnClickListener(this);
    }
    /**
     * Called from onClick only when selectedUri is non-null. Success runs in two stages, the
     * upload and then the download URL lookup; only the second finishes the activity.
     */
    public final void uploadSelfie() {
        final ProgressDialog progress =
                CommonUtils.getInstance().createProgressDialog(this, "Selfie", "Uploading selfie...");
        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progress.incrementProgressBy(1);
        progress.setIndeterminate(true);

        // A random UUID with hyphens removed names the object, so a 36-character UUID string
        // becomes a 32-character name under ProfileImages.
        final String picImageId = String.valueOf(UUID.randomUUID()).replace("-", "");
        Uri selImgUri = selectedUri;

        StorageReference selfie = storageRef.getRoot().
                child("ProfileImages").child(picImageId);

        showProgress();
        selfie.putFile(selImgUri).addOnPausedListener(new OnPausedListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onPaused(UploadTask.TaskSnapshot taskSnapshot) {

            }
        }).addOnProgressListener(new OnProgressListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onProgress(UploadTask.TaskSnapshot taskSnapshot) {
                // The spinner from showProgress is closed on the first progress event, so it shows
                // only until the upload begins reporting.
                dismissProgress();

            }
        }).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {

                    taskSnapshot.getStorage().getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                        @Override
                        public void onSuccess(Uri uri) {
                            dismissProgress();
                            downloadUri =  uri;
                            // The URL is kept both in a static field and in the "PRO_PIC"
                            // preference; deleteProfilePic reads the preference.
                            ConstantList.PRO_URL = downloadUri.toString();
                            CommonUtils.getInstance().setStringPreference(SelfieActivity.this,"PRO_PIC", downloadUri.toString());
                            setResult(RESULT_OK);
                            finish();
                        }
                    });
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception exception) {
                dismissProgress();
                // Failures are shown through showToast, which opens an OK dialog, and the activity
                // stays open for another try.
                showToast(exception.getMessage());
            }
        });


    }

    /**
     * The action bar title is blanked and the text goes into the toolbar's own title view.
     * requireNonNull throws if no support action bar was set.
     */
    public final void setupToolbar(String title) {
        Toolbar toolbar = findViewById(R.id.toolbar_gradient);
        setSupportActionBar(toolbar);

        ActionBar actionBar = Objects.requireNonNull(getSupportActionBar());
        actionBar.setDisplayHomeAsUpEnabled(true);
        Objects.requireNonNull(getSupportActionBar()).setTitle("");
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(title);
    }

    /**
     * Copies the content behind the URI into the cache temp file and returns that file's path. It
     * returns null when the URI has no authority, and "" when opening or copying throws.
     */
    public final String getPathFromUri(Uri uri) {
        String path = null;
        String authority = uri.getAuthority();
        if (authority != null) {
            InputStream inputStream = null;
            try {
                inputStream = getContentResolver().openInputStream(uri);
                // A null stream makes copyStreamToFile return null, and file.getPath() then
                // throws. The catch turns this into "", which the gallery branch treats as
                // failure.
                File file = copyStreamToFile(inputStream);
                path = file.getPath();
            } catch (Exception ex) {
                path = "";
            } finally {
                // The input stream is closed here because copyStreamToFile closes only its output
                // stream.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return path;
    }
    /**
     * Copies in 8192-byte chunks until read returns -1, and always closes the output stream. It
     * returns null, writing nothing, when the stream is null.
     */
    public final File copyStreamToFile(InputStream inputStream) throws IOException {
        if ( inputStream != null ) {
            int read;
            byte[] buffers = new byte[8192];
            File file = createTempImageFile();
            OutputStream outputStream = new FileOutputStream(file);
            try {
                while ((read = inputStream.read(buffers)) != -1) {
                    outputStream.write(buffers, 0, read);
                }
                outputStream.flush();
            } finally {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return file;
        }
        return null;
    }

    /**
     * Asks for the front-facing camera. The image URI comes back as a string extra under
     * REQUEST_CAPTURE.
     */
    public final void openCamera() {
        Intent intent = new Intent(this, SelfieCamActivity.class);
        intent.putExtra(CameraConstants.EXTRA_CAMERA_FACING, CameraConstants.CAMERA_FACING_FRONT);
        startActivityForResult(intent, CameraConstants.REQUEST_CAPTURE);
    }

    // The stored picture is deleted asynchronously; the returned flag is the outcome of the last finished deletion.
    public final boolean deleteProfilePic() {

        // The local encoded copy is removed first, whether or not anything was uploaded.
        CommonUtils.getInstance().removePreference(this, ClaimConstants.KEY_SELFIE_IMAGE);
        // A remote delete is attempted only when a successful upload stored a download URL.
        if (CommonUtils.getInstance().hasPreference(this, "PRO_PIC")) {

            imageRepository.getReferenceFromUrl(CommonUtils.getInstance().getStringPreference(this,"PRO_PIC"))
                    .delete().addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    picDeleted = true;
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception exception) {
                    picDeleted = false;
                }
            });

            // The URL preference is dropped right after the delete request is issued, before its
            // outcome is known.
            CommonUtils.getInstance().removePreference(this,"PRO_PIC");
            return picDeleted;
        }
        // With nothing uploaded, the method reports false and only the local copy is gone.
        return false;
    }

    /**
     * Despite the name, this shows an OK dialog through DialogUtils, and its action callback is
     * empty.
     */
    public final void showToast(String msg) {
        DialogUtils.showOkDialog(this, msg, new DialogCallback() {
            @Override
            public void onAction(DialogHandle dialog) {}
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The camera branch is handled first and always returns, so a cancelled capture never
        // reaches the gallery or crop handling below.
        if ( requestCode == CameraConstants.REQUEST_CAPTURE ){
            if (resultCode == Activity.RESULT_OK) {
                imageUri = Uri.parse(intent.getStringExtra(CameraConstants.EXTRA_IMAGE_URI));
                startCrop(imageUri);
            }
            return;
        }

        // The gallery and crop branches run only on RESULT_OK; cancelled picks or crops leave the
        // state unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == GALLERY_IMAGE_REQUEST) {
                String path;

                try {
                    if( intent != null ){
                        Uri uri = intent.getData();
                        path = getPathFromUri( uri);
                        // Both null (no authority) and "" (copy failed) from getPathFromUri count
                        // as failure here.
                        if( path != null && !path.isEmpty() ){
                            imageUri = Uri.fromFile(new File(path));

                        }else{
                            DialogUtils.showOkDialog(this, "Profile image capture failed! Please try again.", new DialogCallback() {
                                @Override
                                public void onAction(DialogHandle dialog) {
                                    dialog.dismiss();
                                }
                            });
                            return;
                        }
                    }
                    // Reached when no intent came back; the URI from an earlier pick or capture is
                    // reused if present.
                    if( imageUri == null ){
                        imageUri = Uri.fromFile(cameraImageFile);
                    }
                    startCrop( imageUri );
                } catch (Exception ex ){
                    ex.printStackTrace();
                    DialogUtils.showOkDialog(this, "Profile image capture failed! Please try again.", new DialogCallback() {
                        @Override
                        public void onAction(DialogHandle dialog) {
                            dialog.dismiss();
                        }
                    });
                }

            }  else if (requestCode == 203) {
                // result of the crop screen
                Uri croppedImageURI = CropImage.getActivityResult(intent).getUri();
                // This is the URI submit checks and uploads, and loadCroppedImage reads it to
                // build the preview.
                selectedUri =  croppedImageURI;
                loadCroppedImage();
            }
        }
    }

    /**
     * The system back press cancels the same way as home-up, deleting any stored picture.
     */
    @Override
    public void onBackPressed() {
        cancelAndFinish();
    }

    @Override
    public void onClick(View clickedView) {
        switch (clickedView.getId()){
            // Clear keeps the screen open, unlike cancel, and disables submit until a new crop
            // completes.
            case R.id.ib_clear : {
                this.frontImageView.setImageResource(android.R.color.transparent);
                deleteProfilePic();
                this.clearButton.setVisibility(View.GONE);
                this.submitButton.setEnabled(false);
                break;
            }

            case R.id.ivCam : {
                checkPermissionsThenChooseSource();
                break;
            }

            case R.id.btn_submit : {
                // In a new instance selectedUri stays null until a crop finishes, even when a
                // preview was restored from preferences.
                if( selectedUri!= null){
                    uploadSelfie();
                }else{
                    showToast("Select an image to upload");
                }
                break;
            }

            // Same effect as cancelAndFinish, with submit also disabled before closing.
            case R.id.btn_cancel : {
                this.frontImageView.setImageBitmap(null);
                this.submitButton.setEnabled(false);
                deleteProfilePic();
                setResult(RESULT_CANCELED);
                finish();
                break;
            }
        }
    }

    /**
     * The layout is set before initViews because initViews looks up views and the toolbar.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_selfie);
        initViews();
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            cancelAndFinish();
            return true;
        }
        return super.onOptionsItemSelected( item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if( requestCode == PERMISSION_REQUEST_CODE ) {
            // Only the first result (CAMERA) is checked; on denial a message is shown instead.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showImageSourceDialog();
            } else {
                showToast("Camera permission is required to capture your face.");
            }
        }
    }

    /**
     * The field is nulled after dismissal, so the next showProgress builds a fresh HUD.
     */
    public void dismissProgress() {
        if (this.progressHud != null && this.progressHud.isShowing()) {
            this.progressHud.dismiss();
            this.progressHud = null;
        }
    }

    /**
     * Any existing HUD is dismissed before a new one is created, so at most one is tracked.
     */
    public void showProgress() {
        if (this.progressHud != null) {
            this.progressHud.dismiss();
        }
        this.progressHud = KProgressHUD.create( this)
                .setStyle( KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel( "Please wait...")

                .setCancellable( false)
                .setAnimationSpeed( 2)
                .setWindowColor(getResources().getColor(R.color.blue))
                .setDimAmount( 0.8f)
                .show();
    }

    /**
     * A failure to start the chooser is only printed, so the tap then has no visible effect.
     */
    public final void pickImageFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        try {
            startActivityForResult(Intent.createChooser(intent, "Choose a Picture"), GALLERY_IMAGE_REQUEST);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Scales the cropped bitmap with a limit of 600, shows it, and stores its encoded form under
     * KEY_SELFIE_IMAGE, which initViews decodes on the next open. An IOException while loading
     * shows a failure dialog and leaves submit as it was.
     */
    public final void loadCroppedImage() {
        try {
            int maxResize = 600;

            Bitmap bitmapFront = MediaStore.Images.Media.getBitmap(this.getContentResolver(), selectedUri);
            bitmapFront = BitmapEncoder.scaleDown(bitmapFront, maxResize, false);

            frontImageView.setImageBitmap( bitmapFront);

            String encodedFront = BitmapEncoder.encode(bitmapFront);
            this.clearButton.setVisibility(View.VISIBLE);
            CommonUtils.getInstance().setStringPreference(this, ClaimConstants.KEY_SELFIE_IMAGE, encodedFront);
            this.submitButton.setEnabled(true);
        } catch ( IOException ioex ){
            showToast("Profile image capture failed!");
        }
    }
    /**
     * Both camera and storage permissions must already be granted to skip the request. If either
     * is missing, both are requested together under PERMISSION_REQUEST_CODE.
     */
    public final void checkPermissionsThenChooseSource()  {
        if(ContextCompat.checkSelfPermission( this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission( this, Manifest.permission.READ_EXTERNAL_STORAGE ) == PackageManager.PERMISSION_GRANTED ) {
            showImageSourceDialog();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE }, PERMISSION_REQUEST_CODE);
        }
    }

}
