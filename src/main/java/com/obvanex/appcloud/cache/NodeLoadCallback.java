/*
 * Decides, when a node request started by NodeNavigator.loadNode returns, whether the downloaded
 * node replaces what the cache already showed. It keeps the cached node, its mode, the reload flag
 * and the node name captured at request time, so later changes to the navigator's fields do not
 * alter the decision.
 */
package com.obvanex.appcloud.cache;

import android.util.Log;

import java.net.HttpURLConnection;

import com.obvanex.appcloud.core.appui.beans.NodeBean;
import com.obvanex.appcloud.net.NodeCallback;
import com.obvanex.appcloud.net.NodeLoadTask;

final class NodeLoadCallback implements NodeCallback {
    final NodeNavigator owner;
    final NodeBean oldNode;
    final int oldType;
    final boolean reload;
    final String nodeName;

    NodeLoadCallback(NodeNavigator owner, NodeBean oldNode, int oldType,
            boolean reload, String nodeName) {
        this.owner = owner;
        this.oldNode = oldNode;
        this.oldType = oldType;
        this.reload = reload;
        this.nodeName = nodeName;
    }

    public final void onLoaded(NodeBean node, int resultCode) {
        // Results that arrive after the activity is destroyed are dropped without touching the UI.
        if (owner.activity.destroyed)
            return;
        if (resultCode == HttpURLConnection.HTTP_OK) {
            // In default mode, a cached node with the same key is not redrawn, because loadNode
            // already showed it; with no cached node, the fresh one is shown whenever reload is
            // set.
            if ((oldNode == null
                    || oldType == AppConstants.MODE_NETWORK_ONLY
                    || !node.getKey().equals(oldNode.getKey()))
                    && (oldNode == null
                            || oldType == AppConstants.MODE_NETWORK_ONLY
                            || oldType == AppConstants.MODE_DEFAULT)
                    && reload)
                owner.finishNode(node);
        } else if (resultCode == NodeLoadTask.CANCELED_CODE) {
            Log.i("node", "canceled:" + (nodeName == null ? "null" : nodeName));
            // cancelled is set only when nothing was cached, since a cached node is already on
            // screen.
            if (oldNode == null) {
                owner.cancelled = true;
            }
        } else {
            if (oldNode == null) {
                owner.cancelled = true;
            }
            // finishNode may get null here, and it still fires the pending fallback listener.
            if (oldType == AppConstants.MODE_NETWORK_ONLY || oldNode == null)
                owner.finishNode(oldNode);
        }
    }

}
