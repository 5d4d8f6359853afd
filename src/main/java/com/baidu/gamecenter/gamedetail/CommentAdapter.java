/*
 * Backs a list of comment rows for a game detail page. The constructor builds one header
 * CommentData from the game's own comment, its total count and its package, doc, group and version
 * identifiers. Comments are kept twice: in an ordered list that sets display order and in a
 * SparseArray keyed by comment id. An incoming comment whose id is already known updates the
 * stored object instead of adding a second row. getView inflates a row only when no recycled view
 * is given, and leaves binding to GameCommentHelper together with the header data.
 */
package com.baidu.gamecenter.gamedetail;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.comment.CommentData;
import com.baidu.gamecenter.comment.CommentItem;
import com.baidu.gamecenter.data.AppDetail;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CommentAdapter extends BaseAdapter {

    /**
     * Display order of rows; every comment added through this class is also put into commentsById
     * under its id.
     */
    private List items = new ArrayList();
    private SparseArray commentsById = new SparseArray();
    private LayoutInflater inflater = null;
    private Context context = null;
    private CommentData headerData = null;

    public CommentAdapter(Context context, AppDetail game, ArrayList comments) {

        CommentData data = new CommentData();

        // With no own comment, commentId, content and score in the header keep CommentData's
        // defaults.
        if (game.selfComment != null) {
            data.commentId = "" + game.selfComment.id;
            data.content = game.selfComment.content;
            data.score = game.selfComment.score;
        }

        data.totalCount = game.totalCount;
        data.packageName = game.getPackageName();
        data.docId = game.getDocid();
        data.groupId = game.getGroupid();
        data.versionCode = game.getVersionCode();
        this.context = context.getApplicationContext();
        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.headerData = data;
        // Runs before addAll, so the helper's tip index is reset before any row of this adapter is
        // bound.
        GameCommentHelper.resetTipIndex();

        addAll(comments);
    }

    public CommentData getHeaderData() {

        return this.headerData;
    }

    /**
     * No duplicate check: inserting an id already present leaves two rows, while the map keeps
     * only the newest object.
     */
    public void insertItem(int index, CommentItem item) {
        this.items.add(index, item);
        this.commentsById.put(item.id, item);
    }

    /**
     * A known id is updated in place and its row moved to the top; an unknown id is stored and
     * shown first.
     */
    public void upsertItem(CommentItem comment) {

        CommentItem existing = (CommentItem)this.commentsById.get(comment.id);

        if (null != existing){

            existing.update(comment);
            this.items.remove(existing);
            this.items.add(0, existing);

        }else {

            this.commentsById.put(comment.id, comment);
            this.items.add(0, comment);
        }

    }

    public void addAll(List list) {
        mergeItems(list, true);
    }

    /**
     * Known ids are always updated, whatever replace says; new ids are appended at the end only
     * when replace is true, so false merges updates without growing the list.
     */
    public void mergeItems(List list, boolean replace) {

        if (list != null){

            Iterator iterator = list.iterator();
            while (iterator.hasNext()){

                CommentItem item = (CommentItem)iterator.next();
                CommentItem comment = (CommentItem)this.commentsById.get(item.id);
                if (comment != null){
                    comment.update(item);

                    continue;
                }

                if (replace){
                    this.commentsById.put(item.id, item);
                    this.items.add(item);
                }

            }

        }
    }

    @Override
    public boolean isEnabled(int paramInt) {
        // No row can be clicked or selected.
        return false;
    }

    @Override
    public int getCount() {
        int length = 0;
        if (this.items != null){
            length = this.items.size();
        }

        return length;
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids follow position, so they shift whenever a comment is inserted or moved to the top.
        return position;
    }

    public View getView(int position, View reuse, ViewGroup parent) {

        CommentItem comment = (CommentItem)this.items.get(position);

        if (reuse == null) {
            reuse = this.inflater.inflate(R.layout.ui_detail_comment_item , null);
            // The holder is only created for a fresh inflation; recycled views already carry one.
            GameCommentHelper.createHolder(reuse);

        }

        GameCommentHelper.bindCommentView(this.context, reuse, comment, this.headerData, true);
        return reuse;

    }

}
