// Stand-in for Google Play services (Wearable: the data layer behind DataApi, NodeApi and
// MessageApi), written for this project. It stands in for the link between two devices:
// each put data item is one file in a folder on this machine (system property
// "stepbot.wearable.dir", default "target/wearable"), so a run of the phone app and a later
// run of the watch app see each other's items. Each Application class is one node.
package com.google.android.gms.wearable;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

public final class LocalDataLayer implements DataApi, NodeApi, MessageApi {

    public static final String DIR_PROPERTY = "stepbot.wearable.dir";
    public static final String DEFAULT_DIR = "target/wearable";

    static final LocalDataLayer INSTANCE = new LocalDataLayer();

    private static final String TAG = "LocalDataLayer";
    private static final String SUFFIX = ".item";
    private static final Status OK = new Status(0);
    private static final AtomicInteger nextRequestId = new AtomicInteger(1);

    private LocalDataLayer() {}

    // ---- helpers for the store and for tests ----

    /** The folder holding the items, read from the system property on every call. */
    public static File getDirectory() {
        return new File(System.getProperty(DIR_PROPERTY, DEFAULT_DIR));
    }

    /** Deletes every stored item (of all nodes). */
    public static synchronized void clear() {
        File[] files = getDirectory().listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.getName().endsWith(SUFFIX)) {
                    file.delete();
                }
            }
        }
    }

    /** This device's node id: the Application class's simple name, in lower case. */
    public static String localNodeId(Context context) {
        return nodeName(context).toLowerCase(Locale.US);
    }

    /** wear://nodeId/path, the path kept whole. */
    public static Uri itemUri(String nodeId, String path) {
        return new Uri.Builder().scheme("wear").authority(nodeId).path(path).build();
    }

    /** A data item as the given node would have put it (it is not stored). */
    public static DataItem newDataItem(String nodeId, String path, DataMap dataMap) {
        return new Item(itemUri(nodeId, path), dataMap.toByteArray());
    }

    /** A TYPE_CHANGED event for the item. */
    public static DataEvent newDataEvent(DataItem item) {
        return new Event(DataEvent.TYPE_CHANGED, item);
    }

    // ---- DataApi ----

    @Override
    public PendingResult<DataItemResult> putDataItem(GoogleApiClient client,
            PutDataRequest request) {
        // The item is written to disk before the call returns, and no data listener hears of it,
        // whereas the real data layer completes the put asynchronously and notifies listeners of
        // the change.
        byte[] data = request.getData() == null ? new byte[0] : request.getData();
        final Item item = new Item(itemUri(localNodeId(client.getContext()),
                request.getUri().getPath()), data);
        Status status = OK;
        try {
            write(item);
        } catch (IOException e) {
            Log.e(TAG, "Cannot store " + item.getUri(), e);
            status = new Status(8, e.toString()); // 8: internal error
        }
        final Status result = status;
        return PendingResults.<DataItemResult>immediatePendingResult(new DataItemResult() {
            @Override
            public DataItem getDataItem() {
                return item;
            }

            @Override
            public Status getStatus() {
                return result;
            }
        });
    }

    /** Every stored item, of all nodes, oldest first. */
    @Override
    public PendingResult<DataItemBuffer> getDataItems(GoogleApiClient client) {
        return PendingResults.immediatePendingResult(new DataItemBuffer(readAll()));
    }

    @Override
    public PendingResult<GetFdForAssetResult> getFdForAsset(GoogleApiClient client,
            Asset asset) {
        final byte[] data = asset.getData();
        return PendingResults.<GetFdForAssetResult>immediatePendingResult(
                new GetFdForAssetResult() {
                    @Override
                    public InputStream getInputStream() {
                        return data == null ? null : new ByteArrayInputStream(data);
                    }

                    @Override
                    public Status getStatus() {
                        return OK;
                    }
                });
    }

    // ---- NodeApi ----

    @Override
    public PendingResult<GetLocalNodeResult> getLocalNode(GoogleApiClient client) {
        Context context = client.getContext();
        final Node node = new LocalNode(localNodeId(context), nodeName(context));
        return PendingResults.<GetLocalNodeResult>immediatePendingResult(
                new GetLocalNodeResult() {
                    @Override
                    public Node getNode() {
                        return node;
                    }

                    @Override
                    public Status getStatus() {
                        return OK;
                    }
                });
    }

    // ---- MessageApi ----

    @Override
    public PendingResult<SendMessageResult> sendMessage(GoogleApiClient client, String nodeId,
            String path, byte[] data) {
        // Always reports success and hands the bytes to no node, whereas the real MessageApi
        // delivers them and fails when the target node is not connected.
        final int requestId = nextRequestId.getAndIncrement();
        Log.d(TAG, "sendMessage to " + nodeId + " " + path + " (not delivered further)");
        return PendingResults.<SendMessageResult>immediatePendingResult(
                new SendMessageResult() {
                    @Override
                    public int getRequestId() {
                        return requestId;
                    }

                    @Override
                    public Status getStatus() {
                        return OK;
                    }
                });
    }

    // ---- the store ----

    private static String nodeName(Context context) {
        Context app = context.getApplicationContext();
        String name = (app != null ? app : context).getClass().getSimpleName();
        return name.isEmpty() ? "node" : name;
    }

    /** The URI, URL-encoded; a long one is cut short and told apart by its hash. */
    private static String fileName(Uri uri) {
        try {
            String text = uri.toString();
            String name = URLEncoder.encode(text, "UTF-8");
            if (name.length() > 200) {
                name = name.substring(0, 180) + "-" + Integer.toHexString(text.hashCode());
            }
            return name + SUFFIX;
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** One file per URI: the URI, then the data. Written aside and renamed, so it replaces. */
    private static synchronized void write(Item item) throws IOException {
        File dir = getDirectory();
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir.getAbsolutePath());
        }
        File file = new File(dir, fileName(item.getUri()));
        File tmp = new File(dir, file.getName() + ".tmp");
        DataOutputStream out = new DataOutputStream(new FileOutputStream(tmp));
        try {
            out.writeUTF(item.getUri().toString());
            out.writeInt(item.getData().length);
            out.write(item.getData());
        } finally {
            out.close();
        }
        if (!tmp.renameTo(file)) {
            tmp.delete();
            throw new IOException("Cannot write " + file.getAbsolutePath());
        }
    }

    private static synchronized List<DataItem> readAll() {
        List<DataItem> items = new ArrayList<>();
        File[] files = getDirectory().listFiles();
        if (files == null) {
            return items;
        }
        // Oldest first, so that the newest item is handled last.
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                int byTime = Long.compare(a.lastModified(), b.lastModified());
                return byTime != 0 ? byTime : a.getName().compareTo(b.getName());
            }
        });
        for (File file : files) {
            if (!file.getName().endsWith(SUFFIX)) {
                continue;
            }
            try {
                DataInputStream in = new DataInputStream(new FileInputStream(file));
                try {
                    Uri uri = Uri.parse(in.readUTF());
                    byte[] data = new byte[in.readInt()];
                    in.readFully(data);
                    items.add(new Item(uri, data));
                } finally {
                    in.close();
                }
            } catch (IOException e) {
                Log.e(TAG, "Skipping unreadable item " + file, e);
            }
        }
        return items;
    }

    private static final class Item implements DataItem {

        private final Uri uri;
        private final byte[] data;

        Item(Uri uri, byte[] data) {
            this.uri = uri;
            this.data = data;
        }

        @Override
        public Uri getUri() {
            return uri;
        }

        @Override
        public byte[] getData() {
            return data;
        }

        @Override
        public DataItem freeze() {
            return this;
        }

        @Override
        public String toString() {
            return "DataItem{uri=" + uri + ", " + data.length + " bytes}";
        }
    }

    private static final class Event implements DataEvent {

        private final int type;
        private final DataItem item;

        Event(int type, DataItem item) {
            this.type = type;
            this.item = item;
        }

        @Override
        public int getType() {
            return type;
        }

        @Override
        public DataItem getDataItem() {
            return item;
        }

        @Override
        public String toString() {
            return "DataEvent{type=" + type + ", item=" + item + "}";
        }
    }

    private static final class LocalNode implements Node {

        private final String id;
        private final String displayName;

        LocalNode(String id, String displayName) {
            this.id = id;
            this.displayName = displayName;
        }

        @Override
        public String getId() {
            return id;
        }

        @Override
        public String getDisplayName() {
            return displayName;
        }

        @Override
        public String toString() {
            return "Node{id=" + id + ", displayName=" + displayName + "}";
        }
    }
}
