/*
 * Turns URLs into named nodes, fetches each node's configuration and hands it to a BadgeLoader for
 * display. open runs handleUrl, which parses the node name and query into shared fields and
 * decides whether the URL is handled. loadNode then builds the request from those fields, shows
 * any cached node at once and starts a NodeLoadTask whose callback may finish with the fresh node.
 * finishNode renders the node and fires the one-shot fallback listener, and loadGlobalNode handles
 * the home node separately.
 */
package com.obvanex.appcloud.cache;

import android.util.Log;

import com.obvanex.appcloud.activity.AppcloudActivity;
import com.obvanex.appcloud.app_imusicapp2409.R;
import com.obvanex.appcloud.core.appui.beans.NodeBean;
import com.obvanex.appcloud.core.layout.PageLayout;
import com.obvanex.appcloud.net.NodeLoadTask;

/**
 * 节点管理器：负责节点的加载/处理/系列设置等工作
 * 
 */
public final class NodeNavigator {

    /**
     * These fields are set by handleUrl and read by buildUrl and loadNode, so handleUrl must run
     * first.
     */
    public String currentNode;
    public String previousNode;
    public String currentQuery;

    /**
     * Set by finishNode once a node has been handed to the renderer; nothing here clears it.
     */
    public boolean finished = false;

    AppcloudActivity activity;
    PageLayout pageLayout;
    public BadgeLoader nodeRenderer;
    public NodeLoadTask loadTask = null;
    /**
     * One-shot listener stored by open; finishNode or a refused open fires it once and then clears
     * it.
     */
    public volatile FallbackListener callback = null;

    /** 是否被取消 */
    public volatile boolean cancelled = false;

    public NodeNavigator(AppcloudActivity activity) {
        this.activity = activity;
        this.pageLayout = this.activity.core.pageLayout;
        nodeRenderer = new BadgeLoader(activity);
    }

    /**
     * 处理URL地址
     * 
     * @param url
     * @return 是否成功处理
     */
    private boolean handleUrl(String url) {

        // URLs shorter than four characters after trimming, and the error page, are refused, so
        // open fires the fallback instead.
        if (url == null || url.trim().length() < 4
                || url.equals(PageLayout.ERROR_PAGE))
            return false;

        // 获得请求的node数据
        try {
            String query = "";
            String fullUrl = url;
            int queryNdx = fullUrl.lastIndexOf('?');
            if (queryNdx >= 0) {
                query = fullUrl.substring(queryNdx + 1);
                fullUrl = fullUrl.substring(0, queryNdx);
            }
            int index = fullUrl.indexOf("://");
            if (index >= 0) {
                fullUrl = fullUrl.substring(index + 4);
                index = fullUrl.lastIndexOf('/');
                if (index >= 0) {
                    fullUrl = fullUrl.substring(index + 1);
                    previousNode = currentNode;
                    currentNode = fullUrl;
                    currentQuery = query;
                    // The opener gets the parsed node name before the photo and domain checks; an
                    // external URL then causes a second call with the external-link node.
                    UrlOpener.open(activity, currentNode, 0, null);
                    // 判断是否加载单张图片
                    if (currentNode.equalsIgnoreCase("photo")
                            && url.contains(AppConstants.PIC_PARAM)) {
                        // 设置图片预览
                        activity.ui.viewer.setViewSinglePicFlag(true);
                        
                        // 取得 cid 参数
                        String cid = url.substring(url
                                .indexOf(AppConstants.PIC_PARAM)
                                + AppConstants.PIC_PARAM.length());
                        // cid starts right after PIC_PARAM and ends before the next '&'.
                        if (cid.contains("&"))
                            cid = cid.substring(0, cid.indexOf("&"));
                        // An empty cid selects picture 0 and leaves the query unchanged; a
                        // non-numeric cid makes Integer.valueOf throw, and the catch block's
                        // domain test handles the URL.
                        if (cid == null || cid.length() == 0) {
                            activity.ui.viewer.setViewPicCid(0);
                        } else {
                            activity.ui.viewer.setViewPicCid(Integer.valueOf(cid));
                            currentQuery += AppConstants.SINGLE_PIC_SUFFIX;
                        }
                    }
                    // 非本站域名按外部链接节点处理
                    String domain = UrlUtils.extractDomain(url);
                    // A URL on the configured root domain keeps its parsed node; any other domain
                    // is rerouted to the external-link node.
                    if (domain != null
                            && domain.equalsIgnoreCase(AppSettings.getInstance(
                                    activity).getRootUrl())) {
                        return true;
                    } else {
                        // Refusing when the previous node is already the external-link node means
                        // a link followed from inside an external page is not wrapped again, and
                        // the caller's fallback runs.
                        if (previousNode != null
                                && previousNode.equalsIgnoreCase(activity
                                        .getString(R.string.external_link_node))) {
                            return false;
                        }
                        currentNode = activity
                                .getString(R.string.external_link_node);
                        // Both fields now hold the external-link node, so the check above refuses
                        // the next external URL until an own-domain URL replaces currentNode.
                        previousNode = currentNode;
                        if (currentQuery == null)
                            currentQuery = "";

                        // The app id travels with the external-link request, e.g. query x=1 and
                        // app id 7 become x=1&appid=7.
                        currentQuery += "&appid="
                                + AppSettings.getInstance(activity).getAppId();
                        UrlOpener.open(activity, currentNode, 0, null);
                        return true;
                    }
                } else {
                    // URL中找不到 "/"
                    String domain = UrlUtils.extractDomain(url);
                    // With '://' but no later '/', an own-domain URL has no node name and is
                    // refused; other domains still go to the external-link node.
                    if (domain != null
                            && domain.equalsIgnoreCase(AppSettings.getInstance(
                                    activity).getRootUrl())) {
                        return false;
                    } else {
                        if (previousNode != null
                                && previousNode.equalsIgnoreCase(activity
                                        .getString(R.string.external_link_node))) {
                            return false;
                        }
                        currentNode = activity
                                .getString(R.string.external_link_node);
                        previousNode = currentNode;
                        if (currentQuery == null)
                            currentQuery = "";

                        currentQuery += "&appid="
                                + AppSettings.getInstance(activity).getAppId();
                        UrlOpener.open(activity, currentNode, 0, null);
                        return true;
                    }
                }
            } else {
                // URL中找不到 "://"
                String domain = UrlUtils.extractDomain(url);
                // Without '://' the same rule applies: the own domain is refused, and anything
                // else becomes an external-link node.
                if (domain != null
                        && domain.equalsIgnoreCase(AppSettings.getInstance(
                                activity).getRootUrl())) {
                    return false;
                } else {
                    if (previousNode != null
                            && previousNode.equalsIgnoreCase(activity
                                    .getString(R.string.external_link_node))) {
                        return false;
                    }
                    currentNode = activity
                            .getString(R.string.external_link_node);
                    previousNode = currentNode;
                    if (currentQuery == null)
                        currentQuery = "";

                    currentQuery += "&appid="
                            + AppSettings.getInstance(activity).getAppId();
                    UrlOpener.open(activity, currentNode, 0, null);
                    return true;
                }
            }
        } catch (Exception e) {

            // Any exception while parsing, such as a non-numeric cid, falls back to the same
            // domain test as the branches above.
            String domain = UrlUtils.extractDomain(url);
            if (domain != null
                    && domain.equalsIgnoreCase(AppSettings.getInstance(
                            activity).getRootUrl())) {
                return false;
            } else {
                if (previousNode != null
                        && previousNode.equalsIgnoreCase(activity
                                .getString(R.string.external_link_node))) {
                    return false;
                }
                currentNode = activity.getString(R.string.external_link_node);
                previousNode = currentNode;
                if (currentQuery == null)
                    currentQuery = "";

                currentQuery += "&appid="
                        + AppSettings.getInstance(activity).getAppId();
                UrlOpener.open(activity, currentNode, 0, null);
                return true;
            }
        }
    }

    /**
     * Joins root path, NODE_PATH, the query, &node= and the node name, so query x=1 and node list
     * end in x=1&node=list; an exception leaves the empty string, which loadNode treats as nothing
     * to load.
     */
    private String buildUrl() {
        if (currentQuery == null)
            currentQuery = "";

        String url = "";
        try {
            url = AppSettings.getInstance(activity).getRootPath()
                    + AppConstants.NODE_PATH + currentQuery + "&node="
                    + currentNode;
        } catch (Exception e) {
        }
        return url;
    }

    /**
     * 载入应用首页
     */
    public final void loadGlobalNode() {
        // The home node is cached under the app base path; a hit shows it and loads the home page
        // at once, and a miss downloads it through a local task that loadNode never cancels.
        NodeBean node = UiAttriStore.getInstance(activity).findItem(
                AppSettings.getInstance(activity).getAppBasePath());
        Log.i("node",
                "old global node is null:" + (node == null));

        if (node != null) {
            showNode(node);
            pageLayout.loadUrl(AppSettings.getInstance(activity).getHomeUrl());
        } else {
            // 建立节点载入对象
            NodeLoadTask loadTask = new NodeLoadTask(activity,
                    new GlobalNodeCallback(this));
            // 下载node内容
            loadTask.execute(AppSettings.getInstance(activity).getAppBasePath(), null);
        }
    }

    /**
     * 显示节点
     * 
     * @param node
     */
    public final void showNode(NodeBean node) {
        // The splash progress is raised to 85 right after the renderer receives the node.
        nodeRenderer.showNode(node);
        activity.ui.splashPanel.setProgress(85);
    }

    /**
     * 打开URL地址
     * 
     * @param url
     */
    public final void open(String url, FallbackListener callback) {
        this.callback = callback;
        // For a handled URL, the listener waits until loadNode reaches finishNode; a refused URL
        // fires it now and clears it so it cannot fire twice.
        if (handleUrl(url))
            loadNode(true);
        else {
            if (this.callback != null)
                this.callback.onFallback();
            this.callback = null;
        }
    }

    /**
     * 从远程载入节点配置
     * 
     * @param reload
     */
    public final void loadNode(boolean reload) {
        // Clearing cancelled first means NodeLoadCallback sets it again only for this request's
        // failure.
        cancelled = false;
        final String url = buildUrl();
        final String nodeName = currentNode;
        // With no URL or node name nothing is fetched, but finishNode(null) still runs so the
        // pending listener fires.
        if (url == null || url.trim().length() == 0 || nodeName == null
                || nodeName.trim().length() == 0) {
            finishNode(null);
            return;
        }

        final int oldType = AppConstants.MODE_DEFAULT;
        // The cache is keyed by the full request URL, so the same node with a different query is a
        // separate entry.
        NodeBean oldNode = UiAttriStore.getInstance(activity).findItem(url);

        Log.i("node", "old node is null:" + (oldNode == null));

        // 立即显示缓存的节点
        if (reload && oldType != AppConstants.MODE_NETWORK_ONLY
                && oldNode != null) {
            // Showing the cached node at once lets the page appear before the network answers; the
            // callback then decides whether the fresh copy replaces it.
            finishNode(oldNode);
            // 只使用缓存时不再从远程载入
            if (oldType == AppConstants.MODE_CACHE_ONLY)
                return;
        }
        if (loadTask != null) {
            // Cancelling the earlier request stops a slow older node from finishing after a newer
            // one was requested; its callback receives the canceled code instead.
            loadTask.cancel(true);
            Log.i("node", "cancel for "
                    + (nodeName == null ? "null" : nodeName));
            loadTask = null;
        }

        // 从远程载入URL
        loadTask = new NodeLoadTask(activity, new NodeLoadCallback(this,
                oldNode, oldType, reload, nodeName));
        // buildUrl returns the same text as the first call, since the fields it reads have not
        // changed.
        loadTask.execute(buildUrl(), null);
    }

    public final void finishNode(NodeBean node) {

        // node may be null after a failed or empty load; the listener fires after rendering and is
        // then cleared so it runs once.
        nodeRenderer.finishNode(node);

        if (callback != null) {
            callback.onFallback();
            callback = null;
        }
        finished = true;
    }
}
