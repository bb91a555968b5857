/*
 * Grid adapter over album files. Each cell shows a video placeholder, a TF-card photo placeholder,
 * or a thumbnail decoded from the phone file, plus the file name. The selection is a set of paths
 * toggled by position and reported by getSelected in list order. Switching choose mode shows or
 * hides the marks and empties the selection. A tap only reports the position to the listener; the
 * caller decides whether to call toggle.
 */
package com.dravenor.kudroneThieye.adapter;

import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravenor.kudroneThieye.R;
import com.dravenor.kudroneThieye.bean.local.AlbumFile;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The album's grid: a thumbnail and the name of each file; in choose mode a mark shows whether the
 * file is selected.
 */
public class AlbumFileAdapter extends RecyclerView.Adapter<AlbumFileAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final OnItemClickListener listener;
    /**
     * Replaced as a whole by setFiles; getFiles returns this same list object.
     */
    private ArrayList<AlbumFile> files = new ArrayList<>();
    // paths, so a selection outlives the list being read again
    private final Set<String> selected = new HashSet<>();
    private boolean chooseMode;

    public AlbumFileAdapter(OnItemClickListener listener) {
        this.listener = listener;
    }

    public ArrayList<AlbumFile> getFiles() {
        return files;
    }

    public void setFiles(ArrayList<AlbumFile> files) {
        // The selection set is left alone, so a path selected before reappears selected if it is
        // in the new list.
        this.files = files;
        notifyDataSetChanged();
    }

    /**
     * Turning choose mode on or off starts with nothing selected.
     */
    public void setChooseMode(boolean chooseMode) {
        this.chooseMode = chooseMode;
        selected.clear();
        notifyDataSetChanged();
    }

    public void toggle(int position) {
        String path = files.get(position).getPath();
        // remove returns false when the path was absent, so one call toggles: an absent path is
        // added, a present one removed.
        if (!selected.remove(path)) {
            selected.add(path);
        }
        notifyItemChanged(position);
    }

    /**
     * The selected files still in the list, in list order.
     */
    public List<AlbumFile> getSelected() {
        List<AlbumFile> result = new ArrayList<>();
        for (AlbumFile file : files) {
            // Paths in the set whose file is no longer in the list are skipped here but stay in
            // the set.
            if (selected.contains(file.getPath())) {
                result.add(file);
            }
        }
        return result;
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        final Holder holder = new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album_file, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position read at tap time rather than captured at creation, because a holder is
                // rebound to other positions as the grid scrolls.
                listener.onItemClick(holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        AlbumFile file = files.get(position);
        if (file.getType() == AlbumFile.TYPE_VIDEO) {
            holder.ivThumbnail.setImageResource(R.drawable.ic_video);
        } else if (file.isOnTFCard()) {
            holder.ivThumbnail.setImageResource(R.drawable.ic_photo_tf);
        } else {
            // a quarter of each side is plenty for a grid cell
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Each side a quarter means one sixteenth of the pixels, e.g. 4000×3000 decodes to
            // 1000×750.
            options.inSampleSize = 4;
            holder.ivThumbnail.setImageBitmap(BitmapFactory.decodeFile(file.getPath(), options));
        }
        holder.tvName.setText(file.getName());
        // Both visibility and selected state are set on every bind, since a reused holder may
        // carry another file's mark.
        holder.vMark.setVisibility(chooseMode ? View.VISIBLE : View.GONE);
        holder.vMark.setSelected(selected.contains(file.getPath()));
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView ivThumbnail;
        final TextView tvName;
        final View vMark;

        Holder(View itemView) {
            super(itemView);
            ivThumbnail = itemView.findViewById(R.id.iv_thumbnail);
            tvName = itemView.findViewById(R.id.tv_name);
            vMark = itemView.findViewById(R.id.v_mark);
        }
    }
}
