package com.obvanex.appcloud.net;

import com.obvanex.appcloud.core.appui.beans.NodeBean;

/**
 * 节点载入结果（主线程）
 */
public interface NodeCallback {
	/** resultCode 为 200 时 node 为载入的节点 */
	public void onLoaded(NodeBean node, int resultCode);
}
