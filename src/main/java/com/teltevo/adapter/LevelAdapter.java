/*
 * Shows a scrolling list of quiz levels. Each row shows its padded level number, plus an icon and
 * colours that mark it as passed, current or locked compared with the level number given at
 * construction. Tapping a row at or below that level replaces any running LevelQuizActivity with a
 * new one for the tapped level and closes the hosting screen. Tapping a higher row vibrates for
 * 200 ms instead. Rows are inflated once and recycled through ViewHolder, which caches their four
 * child views.
 */
package com.teltevo.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalsabex.glowcoloringapp.R;
import com.teltevo.kidsquiz.LevelQuizActivity;
import com.teltevo.models.QuizLevel;

import java.util.ArrayList;

public class LevelAdapter extends RecyclerView.Adapter<LevelAdapter.ViewHolder> {
    /**
     * Level the player has reached: rows equal to it are current, lower rows are passed and higher
     * rows are locked.
     */
    private int currentLevel;
    private ArrayList<QuizLevel> mData;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    private Context context;

    Vibrator vibrator;

    // data is passed into the constructor
    public LevelAdapter(Context context, ArrayList<QuizLevel> data, int currentLevel) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.currentLevel = currentLevel;
        // Kept for the short buzz given when a locked row is tapped.
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * Only 1 to 9 gain a leading zero: 7 gives "07", while 12 gives "12", and 0 or negatives are
     * left unchanged.
     */
    private String pad(int number) {
        if (number > 0 && number < 10) {
            return "0" + String.valueOf(number);
        }
        return String.valueOf(number);

    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_level, parent, false);
        return new ViewHolder(view);
    }

    // binds the level data to the views in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final QuizLevel level = mData.get(position);
        holder.levelNumber.setText("" + pad(level.getLevelNo()));
        // Resets the icon and colours first, because a recycled holder still carries the state of
        // the row it showed before.
        holder.lockIcon.setVisibility(View.VISIBLE);
        holder.levelTitle.setTextColor(context.getResources().getColor(R.color.list_level));
        holder.levelNumber.setTextColor(context.getResources().getColor(R.color.list_level));

        // With currentLevel 3, level 3 gets the current icon, level 2 the passed icon and level 4
        // the locked icon.
        if (level.getLevelNo() == currentLevel) {
            holder.lockIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_current));
            holder.levelTitle.setTextColor(context.getResources().getColor(R.color.list_current_level));
            holder.levelNumber.setTextColor(context.getResources().getColor(R.color.list_current_level));
        } else if (level.getLevelNo() < currentLevel) {
            holder.lockIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_passed));
            holder.levelTitle.setTextColor(context.getResources().getColor(R.color.list_passed_level));
            holder.levelNumber.setTextColor(context.getResources().getColor(R.color.list_passed_level));
        } else {
            holder.lockIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_locked));
            holder.levelTitle.setTextColor(context.getResources().getColor(R.color.list_locked_level));
            holder.levelNumber.setTextColor(context.getResources().getColor(R.color.list_locked_level));
        }

        holder.levelContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same bound as the passed and current branches above, so only rows drawn as
                // locked fall through to the vibration.
                if (level.getLevelNo() <= currentLevel) {
                    // Closes the running quiz screen, if any, so the new one does not stack on top
                    // of it.
                    if (LevelQuizActivity.getInstance() != null)
                        LevelQuizActivity.getInstance().finish();
                    // The tapped number travels as the "levelNo" extra; the cast on the next line
                    // requires the constructor's context to be an Activity.
                    context.startActivity(new Intent(context, LevelQuizActivity.class).putExtra("levelNo", level.getLevelNo()));
                    ((Activity) context).finish();
                } else {
                    // API 26 and up take a VibrationEffect; older devices use the millisecond
                    // overload with the same 200 ms.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE));
                    } else {
                        vibrator.vibrate(200);
                    }
                }
            }
        });
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView levelTitle;
        TextView levelNumber;
        ImageView lockIcon;
        LinearLayout levelContainer;

        /**
         * Looks each child view up once, so binding does not repeat findViewById on every scroll.
         */
        ViewHolder(final View itemView) {
            super(itemView);
            levelTitle = itemView.findViewById(R.id.tvlevel);
            levelNumber = itemView.findViewById(R.id.tvlevelno);
            levelContainer = itemView.findViewById(R.id.lnr_level);
            lockIcon = itemView.findViewById(R.id.iv_lock);
        }
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
