/*
 * Loads the player's own avatar image and the top players' avatar images with Picasso, shrinks
 * each to 50 by 50, encodes it as a PNG Asset and puts it at the Wearable data path "/avatars".
 * The receiving side reads that item back, fetches each Asset through the Data API and writes the
 * decoded images as PNG files in the app's files directory. Both sides meet on the keys
 * "profileImage" and "friendImage_0" up to "friendImage_5". The static targets and sentImages maps
 * are shared by every call, and all reads of players and scores go through SBApp.instance.
 */
package us.soldatix.stepbot.Sync;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;

import it.sephiroth.android.library.picasso.Picasso;
import it.sephiroth.android.library.picasso.Target;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import us.soldatix.stepbot.Application.SBApp;
import us.soldatix.stepbot.Data.SBScore;
import us.soldatix.stepbot.UI.Image.SBCircleDrawable;
import us.soldatix.stepbot.UI.Image.SBImage;

public class SBAvatarSync {

    public static final String TAG = SBAvatarSync.class.getSimpleName();

    /**
     * Friend slots run from 0 through this value inclusive on both sides, so at 5 the sender fills
     * up to six slots and receive looks for six.
     */
    private static int MAX_PLAYERS_TO_SEND = 5;

    /** Picasso holds a Target only weakly, so the latest one for each image key is kept here. */
    private static final Map<String, Target> targets = new HashMap<>();

    /** Every image sent so far, by key: each put at "/avatars" carries them all. */
    private static final DataMap sentImages = new DataMap();

    /**
     * Needs a non-null top players list, taken as the sign that Game Services answered, and a
     * non-null current player score; otherwise it only logs. The image loads asynchronously, so
     * the put happens later in onBitmapLoaded, if at all.
     */
    public static void sendMyGooglePlayImage(final GoogleApiClient googleApiClient) {
        Log.d(TAG, "sendMyGooglePlayImage");

        if (SBApp.instance.currentTopPlayersScores == null) {
            Log.i(TAG, "Google Play Game Services can't be reached at the moment.");
        } else {
            Log.i(TAG, "Google Play Game Services accessible.");
            final SBScore currentPlayerScore = SBApp.instance.currentPlayerScore;
            if (currentPlayerScore == null) {
                Log.i(TAG, "No current player score available yet.");
            } else {
                String url = currentPlayerScore.getScoreHolderIconImageUrl();
                Target target = new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        Log.d(TAG, "Bitmap loaded for Google Play Avatar.");

                        // Passes the bitmap through SBImage's crop-scale, circle and convert
                        // steps, each at 50 by 50, before PNG encoding.
                        Bitmap cropped = SBImage.cropScaleBitmap(bitmap, 50, 50);
                        SBCircleDrawable circleDraw = SBImage.convertImageToCircle(cropped);
                        Bitmap bitmapRes = SBImage.convertToBitmap(circleDraw, 50, 50);
                        Asset asset = createAssetFromBitmap(bitmapRes);
                        sendBitmapToWear(SBApp.instance, googleApiClient, asset, "profileImage");
                    }

                    @Override
                    public void onBitmapFailed(Drawable drawable) {
                        Log.d(TAG, "Bitmap load failed for Google Play Avatar.");
                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                    }
                };
                // Registered before into() so the target stays reachable while loading; a second
                // call replaces a still-pending target for this key.
                targets.put("profileImage", target);
                Picasso.with(SBApp.instance).load(url).into(target);
            }
        }
    }

    /**
     * Walks the top players list in order and starts one asynchronous load per entry with an icon
     * URL. The slot number follows list position, not load completion, so friendImage_2 is the
     * third entry even if it loads first; an entry with a null URL still uses up its slot and
     * leaves it unsent.
     */
    public static void sendMyGooglePlayFriendsImages(final GoogleApiClient googleApiClient) {
        Log.d(TAG, "sendMyGooglePlayFriendsImages");

        if (SBApp.instance.currentTopPlayersScores != null) {
            int friendAvatarsSet = 0;
            for (SBScore sbScore : SBApp.instance.currentTopPlayersScores) {
                String url = sbScore.getScoreHolderIconImageUrl();
                if (url != null) {
                    // Copied into a final local because the anonymous Target must capture a value
                    // that the loop keeps incrementing.
                    final int finalFriendAvatarsSet = friendAvatarsSet;
                    Target target = new Target() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                            Log.d(TAG, "Bitmap loaded for Google Play Avatar.");
                            Bitmap cropped = SBImage.cropScaleBitmap(bitmap, 50, 50);
                            SBCircleDrawable circleDraw = SBImage.convertImageToCircle(cropped);
                            Bitmap bitmapRes = SBImage.convertToBitmap(circleDraw, 50, 50);
                            Asset asset = createAssetFromBitmap(bitmapRes);
                            // Each loaded image goes out in its own request, carrying it with
                            // the images sent before it and the timestamp.
                            sendBitmapToWear(SBApp.instance, googleApiClient, asset, "friendImage_" + finalFriendAvatarsSet);
                        }

                        @Override
                        public void onBitmapFailed(Drawable drawable) {
                            Log.d(TAG, "Bitmap load failed for Google Play Avatar.");
                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {

                        }
                    };
                    targets.put("friendImage_" + finalFriendAvatarsSet, target);
                    Picasso.with(SBApp.instance).load(url).into(target);
                }
                // Post-increment compares the old count: with MAX 5, slots 0 through 4 continue,
                // slot 5 is processed and then the loop breaks, so at most six entries are
                // visited.
                if (friendAvatarsSet++ >= MAX_PLAYERS_TO_SEND) {
                    break;
                }
            }
        } else {
            Log.i(TAG, "No access to Google Play Game Services, skipping friend avatar retrieval.");
        }
    }

    /**
     * Acts only on a non-null item whose path ends in "/avatars", and saves the profile image and
     * each friend slot independently: a missing key makes loadBitmapFromAsset throw
     * IllegalArgumentException, which is logged so the rest still run. Each fetch blocks, so one
     * call can wait on up to seven Assets.
     */
    public static void receive(final GoogleApiClient googleApiClient, final DataItem dataItem) {
        if (dataItem != null) {
            if (dataItem.getUri() != null) {
                if (dataItem.getUri().getPath().endsWith("/avatars")) {
                    Log.d(TAG, "receive avatar event detected");

                    // Populates DataMap with all pairs inserted through DataMap.putX(String, X) methods.
                    DataMap dataMap = DataMapItem.fromDataItem(dataItem).getDataMap();

                    // getAsset gives null when the sender never filled this key, which lands in
                    // the catch below.
                    Asset profileAsset = dataMap.getAsset("profileImage");
                    try {
                        Bitmap bitmap = loadBitmapFromAsset(profileAsset, googleApiClient);
                        // A null bitmap, from a stream that does not decode, reaches
                        // saveBitmapToFile and ends there with no file left under this name.
                        saveBitmapToFile(bitmap, SBApp.instance, "myavatar.png");
                    } catch (IllegalArgumentException exception) {
                        Log.d(TAG, "WEAR: Asset was null.");
                    }
                    // Files come out as friendavatar_0.png through friendavatar_5.png, matching
                    // the sender's slot numbers; a slot absent this time keeps its older file.
                    for (int currentFriends = 0; currentFriends <= MAX_PLAYERS_TO_SEND; currentFriends++) {
                        Asset friendsAsset = dataMap.getAsset("friendImage_" + currentFriends);
                        try {
                            Bitmap bitmap = loadBitmapFromAsset(friendsAsset, googleApiClient);
                            saveBitmapToFile(bitmap, SBApp.instance, "friendavatar_" + currentFriends + ".png");
                        } catch (IllegalArgumentException exception) {
                            Log.d(TAG, "WEAR: Asset was null.");
                        }
                    }
                }
            }
        }
    }

    /**
     * Resolves the Asset to a file descriptor through the Data API, decodes it with BitmapFactory
     * and closes the stream. Returns null when the descriptor has no stream or the bytes don't
     * decode; a null Asset throws IllegalArgumentException, which receive relies on to skip a
     * slot.
     */
    public static Bitmap loadBitmapFromAsset(Asset asset, GoogleApiClient wearGoogleApiClient) {
        Log.d(TAG, "loadBitmapFromAsset");

        if (asset == null) {
            throw new IllegalArgumentException("Asset must be non-null");
        }
        // convert asset into a file descriptor and block until it's ready
        InputStream assetInputStream = Wearable.DataApi.getFdForAsset(
                wearGoogleApiClient, asset).await().getInputStream();

        Bitmap loadedBitmap = null;

        if (assetInputStream == null) {
            Log.w(TAG, "Requested an unknown Asset.");
        } else {
            // decode the stream into a bitmap, then close it
            try {
                loadedBitmap = BitmapFactory.decodeStream(assetInputStream);
            } finally {
                try {
                    assetInputStream.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
        return loadedBitmap;
    }

    /**
     * Writes into getFilesDir(), replacing any file of the same name. Any exception, including one
     * from a null bitmap, is logged and swallowed, and the file it left half written is deleted.
     * PNG is lossless, so the quality value 85 has no effect.
     */
    public static void saveBitmapToFile(Bitmap bitmap, Context con, String imageName) {
        Log.d(TAG, "saveBitmapToFile");

        try {
            String path = con.getFilesDir() + "/";
            Log.d(TAG, "Saving File As: " + imageName + " | Directory: "  + path);

            // Opening the stream creates the file or truncates an existing one, before anything is
            // written.
            FileOutputStream fOut = new FileOutputStream(path + imageName);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 85, fOut);
                fOut.flush();
            } catch (Exception e) {
                // Removes the partial file before rethrowing to the outer catch; close still runs
                // in finally afterwards.
                new File(path + imageName).delete();
                throw e;
            } finally {
                fOut.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.i(null, "Save file error!");
        }
    }

    /**
     * Encodes the bitmap as PNG and wraps the bytes in a Wearable Asset. A null bitmap throws
     * NullPointerException to the caller, unlike saveBitmapToFile, which swallows errors. Closing
     * a ByteArrayOutputStream does nothing, so the finally block cannot change the result.
     */
    public static Asset createAssetFromBitmap(Bitmap bitmap) {
        Log.d(TAG, "createAssetFromBitmap");

        ByteArrayOutputStream byteStream = null;
        try {
            byteStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteStream);
            return Asset.createFromBytes(byteStream.toByteArray());
        } finally {
            if (null != byteStream) {
                try {
                    byteStream.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
    }

    /**
     * Puts the image under imageKey at "/avatars", along with every image sent before it, as each
     * put replaces the whole item there. The changing timestamp makes every request differ from
     * the last, so the Data API reports a change even when the image bytes repeat. The result is
     * only logged.
     */
    public static void sendBitmapToWear(Context con, GoogleApiClient client, Asset imageAsset, String imageKey) {
        Log.d(TAG, "sendBitmapToWear");

        PutDataMapRequest dataMap = PutDataMapRequest.create("/avatars");
        // sentImages is updated before the copy so this image goes out too. Only putAsset writes
        // to it, so with the profile key and six friend slots it holds at most seven Assets.
        sentImages.putAsset(imageKey, imageAsset);
        dataMap.getDataMap().putAll(sentImages);
        dataMap.getDataMap().putLong("avatar_timestamp", new Date().getTime());
        PutDataRequest request = dataMap.asPutDataRequest();
        PendingResult<DataApi.DataItemResult> pendingResult = Wearable.DataApi
                .putDataItem(client, request);
        // The outcome is only logged; a failed put is not retried, and the image stays in
        // sentImages for the next send.
        pendingResult.setResultCallback(new ResultCallback<DataApi.DataItemResult>() {
            @Override
            public void onResult(final DataApi.DataItemResult result) {
                Log.d(TAG, "Sending image was successful: " + result.getStatus()
                        .isSuccess());
            }
        });
    }

}
