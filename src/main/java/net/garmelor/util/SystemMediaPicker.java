/*
 * Runs one media pick through a headless fragment: select attaches it, stores the request in a
 * Bundle and opens the system document picker. ImportViewModel then copies the chosen URI to a
 * local file on an IO thread, and the item goes to an optional crop or edit activity before the
 * Listener activity receives the final ImageItem. The fragment fields are kept in instance state,
 * and a job id keys a properties record of the finished copy, so a recreated process can reuse the
 * copied file instead of importing again. Temp files are removed by reset and deliver, and the
 * read grant by the view model.
 */
package net.garmelor.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AtomicFile;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.Objects;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import net.garmelor.activity.ImageCropActivity;
import net.garmelor.activity.VideoEditActivity;
import net.garmelor.entity.ImageItem;
import net.garmelor.view.ILoadingView;

import np.NPFog;

/**
 * Found again by its fixed tag, so an activity holds at most one picker; a non-null request means
 * a pick is in progress.
 */
public final class SystemMediaPicker extends Fragment {
    public static final String EXTRA_RESULT_API = "system_media_result_api";
    /**
     * Launchers are registered in field initializers because registerForActivityResult must run
     * before the fragment is created.
     */
    private final ActivityResultLauncher documents = registerForActivityResult(new ActivityResultContracts.OpenDocument(),
            uri -> onDocumentSelected((Uri) uri));
    private final ActivityResultLauncher editor = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            result -> onEditorResult((ActivityResult) result));
    private ImportViewModel imports;
    /**
     * Holds target, job, type, crop, x, y and limit; null means no pick is active, and result
     * callbacks then do nothing.
     */
    private Bundle request;
    /**
     * Non-null from the pick until the import result is handled; together with editing being
     * false, it makes onCreate restart the import.
     */
    private String selectedUri;
    /**
     * The imported local file, and the temp file for a fixed-size crop, which deliver and reset
     * delete when unused.
     */
    private String sourcePath;
    private String cropPath;
    /**
     * True while an editor activity is open, so a recreated fragment waits for the editor result
     * instead of importing again.
     */
    private boolean editing;
    /**
     * True only if takePersistableUriPermission succeeded, so the view model releases only grants
     * taken here.
     */
    private boolean ownsUriGrant;
    public static final int NO_CROP = NPFog.d(26209973);
    public static final int CUSTOM_IMAGE_CROP = NPFog.d(26209972);
    public static final int VIDEO_CROP = NPFog.d(26209974);
    public static final int FIXED_IMAGE_CROP = NPFog.d(26209975);
    private static final String TAG = "system_media_picker";

    public interface Listener {
        void onMediaSelected(int target, ImageItem item);
    }

    /**
     * Lives in the fragment's ViewModelStore, so a running import and its unconsumed result
     * outlive a recreated fragment; result stays set until consume puts it back to null.
     */
    public static final class ImportViewModel extends ViewModel {
        private final MutableLiveData<ImportResult> result = new MutableLiveData<>();
        /**
         * Read on the IO thread so that an import finishing after onCleared is thrown away.
         */
        private final AtomicBoolean cleared = new AtomicBoolean();
        private Context context;
        private String job;
        private Disposable task;
        /**
         * Volatile because runImport writes it on an IO thread while onCleared and consume run on
         * the main thread.
         */
        private volatile ImageItem imported;
        private boolean running;

        public void start(Context context, Uri uri, int type,
                          long durationLimitMilliseconds, boolean ownsReadGrant, String jobId) {
            // A second call while running, or before the last result is consumed, is ignored;
            // after rotation, startImport from onCreate returns here.
            if (running || result.getValue() != null) {
                return;
            }
            this.context = context;
            this.job = jobId;
            running = true;
            task = Single.fromCallable(
                            () -> runImport(context, jobId, uri, type, durationLimitMilliseconds))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally(() -> releaseGrant(ownsReadGrant, context, uri))
                    .subscribe(this::deliverSuccess, this::deliverFailure);
        }

        ImageItem runImport(Context context, String jobId, Uri uri,
                                    int type, long durationLimitMilliseconds) throws Exception {
            try {
                // An existing record for this job supplies the item without copying again;
                // readPendingImport returns null if there is none or its file is gone or empty.
                imported = readPendingImport(context, jobId);
                if (imported == null) {
                    imported = MediaUriToFileTransformEngine.importSelectedMedia(context, uri, type,
                            durationLimitMilliseconds);
                    // The record is written before returning, so if the process dies before the
                    // result is consumed, the same job id finds the copy.
                    savePendingImport(context, jobId, imported);
                }
                // Checked after the copy, so a view model cleared during it falls into the catch,
                // which deletes the copy.
                if (cleared.get()) {
                    throw new IOException("Media selection was canceled");
                }
                return imported;
            } catch (IOException | RuntimeException e) {
                // Any IO or runtime failure removes both the copied file and its record, leaving
                // neither behind.
                if (imported != null) {
                    delete(imported.getPath());
                }
                clearPendingImport(context, jobId);
                throw e;
            }
        }

        static void releaseGrant(boolean ownsReadGrant, Context context, Uri uri) {
            if (ownsReadGrant) {
                try {
                    context.getContentResolver().releasePersistableUriPermission(
                            uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } catch (SecurityException ignored) {
                    // The grant is no longer held.
                }
            }
        }

        void deliverSuccess(ImageItem item) {
            // Runs on the main thread through observeOn, as setValue requires; running is cleared
            // first so onStart stops showing the loading indicator.
            running = false;
            result.setValue(new ImportResult(item, null));
        }

        void deliverFailure(Throwable throwable) {
            running = false;
            result.setValue(new ImportResult(null, throwable));
        }

        public void consume() {
            // The import result has been taken over, so its pending record is removed.
            clearPendingImport(context, job);
            imported = null;
            // Null lets start run for the next pick and is skipped by onImportResult.
            result.setValue(null);
        }

        @Override
        public void onCleared() {
            // Disposing stops delivery; a copy not yet consumed is deleted since no one will take
            // it, while after consume imported is null and the delivered file stays.
            cleared.set(true);
            if (task != null) {
                task.dispose();
            }
            if (imported != null) {
                delete(imported.getPath());
            }
            clearPendingImport(context, job);
        }
    }

    /**
     * As built by deliverSuccess and deliverFailure, exactly one of item and error is non-null.
     */
    public static final class ImportResult {
        final ImageItem item;
        final Throwable error;

        public ImportResult(ImageItem item, Throwable error) {
            this.item = item;
            this.error = error;
        }
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        if (state != null) {
            request = state.getBundle("request");
            selectedUri = state.getString("uri");
            sourcePath = state.getString("source");
            cropPath = state.getString("output");
            editing = state.getBoolean("editing");
            ownsUriGrant = state.getBoolean("grant");
        }
        // Scoped to this fragment's own store, so the view model lives as long as the fragment
        // found by its tag.
        imports = new ViewModelProvider(getViewModelStore(), getDefaultViewModelProviderFactory())
                .get(ImportViewModel.class);
        // LiveData hands its latest value to an observer once the fragment is started, so a result
        // that arrived while stopped arrives then.
        imports.result.observe(this, new ImportResultObserver(this));
        // Resumes after recreation: a still-running view model makes start return early, and after
        // process death the pending record for the job can supply the item.
        if (request != null && selectedUri != null && !editing) {
            startImport();
        }
    }

    void onImportResult(ImportResult result) {
        // A null value after consume, or a result arriving after reset, is dropped.
        if (result == null || request == null) {
            return;
        }
        // Consumed first so the record and LiveData value are cleared and the same result cannot
        // be handled twice; the grant was already released in doFinally.
        imports.consume();
        setImportLoading(false);
        selectedUri = null;
        ownsUriGrant = false;
        if (result.error != null) {
            fail(result.error);
        } else {
            openEditor(result.item);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        state.putBundle("request", request);
        state.putString("uri", selectedUri);
        state.putString("source", sourcePath);
        state.putString("output", cropPath);
        state.putBoolean("editing", editing);
        state.putBoolean("grant", ownsUriGrant);
    }

    /**
     * Checks the paths on an IO thread and shows a long toast on the main thread if any cannot be
     * read.
     */
    public static void warnIfUnavailable(FragmentActivity activity, String... paths) {
        Single.fromCallable(() -> hasUnavailableMedia(paths, activity))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(unavailable -> displayUnavailableToast(activity, unavailable),
                        SystemMediaPicker::handleWarningError);
    }

    /**
     * Absolute paths are tested with canRead and content URIs by opening a stream; nulls and other
     * forms are skipped. For a null and then an unreadable "/x.jpg", the loop returns true at the
     * second path.
     */
    static Boolean hasUnavailableMedia(String[] paths, FragmentActivity activity)
            throws Exception {
        for (var path : paths) {
            if (path == null) {
                continue;
            }
            if (path.startsWith("/") && !new File(path).canRead()) {
                return true;
            }
            if (path.startsWith("content://")) {
                try (var is = activity.getContentResolver().openInputStream(Uri.parse(path))) {
                    if (is == null) {
                        return true;
                    }
                } catch (IOException | SecurityException ignored) {
                    return true;
                }
            }
        }

        return false;
    }

    static void displayUnavailableToast(FragmentActivity activity, Boolean unavailable)
            throws Exception {
        // The toast is skipped if the activity is finishing or destroyed by the time the check
        // completes.
        if (unavailable
                && !activity.isFinishing()
                && !activity.isDestroyed()) {
            Toast.makeText(activity, 2131886487, Toast.LENGTH_LONG).show();
        }
    }

    private static void handleWarningError(Throwable error) throws Exception {
        /* Errors of the availability check are ignored. */
    }

    @Override
    public void onStart() {
        super.onStart();
        // Shows the loading indicator again for an import still running after recreation.
        if (imports.running) {
            setImportLoading(true);
        }
    }

    public static void select(FragmentActivity activity, int target, int type,
                              int crop, int width, int height, long durationLimitMilliseconds) {
        // Required because deliver casts the activity to Listener.
        if (!(activity instanceof Listener)) {
            throw new IllegalArgumentException("Missing media listener");
        }
        var picker = (SystemMediaPicker) activity
                .getSupportFragmentManager()
                .findFragmentByTag(TAG);
        if (picker == null) {
            picker = new SystemMediaPicker();
            // commitNow attaches the fragment and runs its onCreate, so the view model exists
            // before the picker result can arrive.
            activity.getSupportFragmentManager().beginTransaction()
                    .add(picker, TAG).commitNow();
        }
        // A pick already in progress makes this call a no-op.
        if (picker.request != null) {
            return;
        }

        picker.request = new Bundle();
        picker.request.putInt("target", target);
        // A random UUID string matches the 36-character pattern that pendingFile accepts.
        picker.request.putString("job", UUID.randomUUID().toString());
        picker.request.putInt("type", type);
        picker.request.putInt("crop", crop);
        picker.request.putInt("x", width);
        picker.request.putInt("y", height);
        picker.request.putLong("limit", durationLimitMilliseconds);
        try {
            picker.documents.launch(new String[]{
                    MediaUriToFileTransformEngine.selectionMimeType(type)});
        } catch (RuntimeException e) {
            // A launch failure goes through fail, which resets the request so later picks are
            // accepted.
            picker.fail(e);
        }
    }

    void onDocumentSelected(Uri uri) {
        if (request == null) {
            return;
        }
        // A null URI means the picker was closed without a choice.
        if (uri == null) {
            reset();
            return;
        }
        selectedUri = uri.toString();
        try {
            // Taking a persistable grant keeps read access if the process is recreated before the
            // import finishes.
            requireContext().getContentResolver().takePersistableUriPermission(
                    uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            ownsUriGrant = true;
        } catch (SecurityException ignored) {
            // No persistable grant is offered for this document.
        }
        startImport();
    }

    private void setImportLoading(boolean loading) {
        // Activities not implementing ILoadingView show no indicator.
        if (getActivity() instanceof ILoadingView view) {
            if (loading) {
                view.showLoading();
            } else {
                view.hideLoading();
            }
        }
    }

    private void startImport() {
        setImportLoading(true);
        // The application context is passed because the view model can outlive this fragment and
        // its activity.
        imports.start(requireContext().getApplicationContext(), Uri.parse(selectedUri),
                request.getInt("type"), request.getLong("limit"), ownsUriGrant,
                request.getString("job"));
    }

    private void openEditor(ImageItem item) {
        // Recorded first so reset or deliver can delete the imported file.
        sourcePath = item.getPath();
        var crop = request.getInt("crop");
        // Crop 0 delivers directly, 2 uses ImageFileCropEngine with width x and height y into a
        // new temp jpg, 1 opens ImageCropActivity with the file URI, and any other value opens
        // VideoEditActivity with the item.
        if (crop == 0) {
            deliver(item);
            return;
        }

        try {
            Intent intent;
            if (crop == 2) {
                var file = File.createTempFile("crop_", ".jpg",
                        MediaUriToFileTransformEngine.selectedMediaDirectory(requireContext()));
                cropPath = file.getAbsolutePath();
                intent = new ImageFileCropEngine(request.getInt("x"), request.getInt("y"))
                        .createCropIntent(requireContext(), Uri.fromFile(new File(sourcePath)),
                                Uri.fromFile(file));
            } else if (crop == 1) {
                intent = new Intent(requireContext(), ImageCropActivity.class)
                        .putExtra("pickerResult", Uri.fromFile(new File(sourcePath)))
                        .putExtra(EXTRA_RESULT_API, true);
            } else {
                intent = new Intent(requireContext(), VideoEditActivity.class)
                        .putExtra("pickerResult", (Parcelable) item)
                        .putExtra(EXTRA_RESULT_API, true);
            }
            // Set before launch so a recreated fragment does not restart the import while the
            // editor is open.
            editing = true;
            editor.launch(intent);
        } catch (IOException | RuntimeException e) {
            // fail resets, which deletes the source and any temp crop file created above.
            fail(e);
        }
    }

    void onEditorResult(ActivityResult result) {
        if (request == null) {
            return;
        }
        // Cancelling the editor resets, deleting the imported and temp files.
        if (result.getResultCode() != Activity.RESULT_OK || result.getData() == null) {
            reset();
            return;
        }
        ImageItem edited;
        // Crop 2 reads the output URI extra and builds a jpeg item whose path and crop URL are
        // both that file; other editors return an item under "pickerResult".
        if (request.getInt("crop") == 2) {
            var uri = (Uri) result.getData().getParcelableExtra("com.yalantis.ucrop.OutputUri");
            if (uri == null || uri.getPath() == null) {
                fail(new IOException("Missing crop output"));
                return;
            }
            edited = new ImageItem();
            edited.setCropUrl(uri.getPath());
            edited.setPath(uri.getPath());
            edited.setMimeType("image/jpeg");
        } else {
            edited = result.getData().getParcelableExtra("pickerResult");
        }
        // hasOutput requires the referenced file to exist and be non-empty.
        if (edited == null || !hasOutput(edited)) {
            fail(new IOException("Missing edited media"));
            return;
        }
        deliver(edited);
    }

    private void deliver(ImageItem item) {
        var target = request.getInt("target");
        // Temp files that the delivered item no longer refers to are deleted.
        if (!Objects.equals(item.getPath(), sourcePath)) {
            delete(sourcePath);
        }
        if (cropPath != null && !cropPath.equals(item.getCropUrl())) {
            delete(cropPath);
        }
        // Fields are cleared before calling the listener, so the listener can start a new select
        // at once.
        sourcePath = null;
        cropPath = null;
        request = null;
        editing = false;
        ((Listener) requireActivity()).onMediaSelected(target, item);
    }

    private void fail(Throwable error) {
        // Read before reset clears the request.
        var limit = request == null ? 0L : request.getLong("limit");
        reset();
        setImportLoading(false);
        // getString and requireContext need the fragment attached, so a detached fragment only
        // resets.
        if (!isAdded()) {
            return;
        }
        // The duration message gets the limit in whole seconds: a limit of 15000 ms gives 15.
        var message = error instanceof MediaUriToFileTransformEngine.VideoDurationException
                ? getString(NPFog.d(2124279596), limit / 1000L)
                : getString(error instanceof MediaUriToFileTransformEngine.UnsupportedMediaException
                        ? 2131886488
                        : NPFog.d(2124279587));
        Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onDestroy() {
        // Only when removed or the activity is finishing; on a configuration change the state is
        // kept for the recreated fragment.
        if (isRemoving() || (getActivity() != null && getActivity().isFinishing())) {
            reset();
        }
        super.onDestroy();
    }

    private void reset() {
        delete(sourcePath);
        delete(cropPath);
        sourcePath = null;
        cropPath = null;
        selectedUri = null;
        request = null;
        editing = false;
        ownsUriGrant = false;
    }

    /**
     * Prefers the crop URL and falls back to the path when it is null or empty.
     */
    private static boolean hasOutput(ImageItem item) {
        var path = item.getCropUrl();
        if (path == null || path.isEmpty()) {
            path = item.getPath();
        }
        return path != null
                && new File(path).isFile()
                && new File(path).length() > 0L;
    }

    private static void delete(String path) {
        if (path != null) {
            // The result of delete is not checked.
            new File(path).delete();
        }
    }

    private static File pendingFile(Context context, String job) throws IOException {
        // The job must be 36 characters of hex digits and hyphens, as UUID.toString produces, or
        // an IOException is thrown; the record is named pending_ plus the job plus .properties in
        // the selected media directory.
        if (job == null
                || !job.matches("[a-fA-F0-9-]{36}")) {
            throw new IOException("Invalid import identity");
        }
        return new File(MediaUriToFileTransformEngine.selectedMediaDirectory(context),
                "pending_" + job + ".properties");
    }

    public static ImageItem readPendingImport(Context context, String job)
            throws IOException {
        var file = new AtomicFile(pendingFile(context, job));
        // No record gives null; a record that cannot be parsed, or whose file is missing or empty,
        // is deleted and also gives null.
        if (!file.getBaseFile().exists()) {
            return null;
        }
        var properties = new Properties();
        try (var in = file.openRead()) {
            properties.load(in);
            var item = new ImageItem();
            item.setPath(properties.getProperty("path"));
            item.setMimeType(properties.getProperty("mime"));
            // Duration defaults to 0 when the key is absent.
            item.duration = Long.parseLong(properties.getProperty("duration", "0"));
            item.setVideo(Boolean.parseBoolean(properties.getProperty("video")));
            if (hasOutput(item)) {
                return item;
            }
        } catch (IOException | RuntimeException ignored) {
            // An unreadable record is deleted below.
        }
        file.delete();
        return null;
    }

    public static void savePendingImport(Context context, String job, ImageItem item)
            throws IOException {
        var properties = new Properties();
        properties.setProperty("path", item.getPath());
        properties.setProperty("mime", item.getMimeType());
        properties.setProperty("duration", Long.toString(item.duration));
        properties.setProperty("video", Boolean.toString(item.isVideo()));
        // AtomicFile writes to a separate file and swaps it in on finishWrite, while failWrite
        // discards it, so a half-written record is never read.
        var file = new AtomicFile(pendingFile(context, job));
        var output = file.startWrite();
        try {
            properties.store(output, null);
            file.finishWrite(output);
        } catch (IOException | RuntimeException e) {
            file.failWrite(output);
            throw e;
        }
    }

    private static void clearPendingImport(Context context, String job) {
        // A view model cleared before any start has no context or job, so nothing is deleted.
        if (context == null || job == null) {
            return;
        }
        try {
            new AtomicFile(pendingFile(context, job)).delete();
        } catch (IOException ignored) {
            // An invalid job id has no pending record.
        }
    }

}
