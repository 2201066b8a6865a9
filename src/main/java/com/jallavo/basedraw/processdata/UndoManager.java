/*
 * Keeps a single shared, linear history of HistoryAction entries with a cursor, currentIndex.
 * Entries at or below the cursor are applied and typed UNDO, and entries above it have been undone
 * and are typed REDO. addAction, undo and redo move the cursor and keep the enable flags in step.
 * They also update DrawMainActivity's static undo, redo and clear buttons, so those buttons must
 * exist before these methods run.
 */
package com.jallavo.basedraw.processdata;

import android.content.Context;
import android.widget.ImageButton;

import com.zalsabex.glowcoloringapp.DrawMainActivity;

import java.util.ArrayList;
import java.util.List;

public class UndoManager {

    private static final UndoManager INSTANCE = new UndoManager();

    private UndoManager() {
    }

    public static UndoManager getInstance() {
        return INSTANCE;
    }

    private boolean undoEnabled = false;
    private boolean redoEnabled = false;

    public List<HistoryAction> history = new ArrayList<HistoryAction>();

//    A. Khi push: Sẽ xóa tất cả những REDO phía trước (vì nó không còn hợp lệ nữa, giống như cách nói trên version control) trong khi vẫn chừa UNDO lại.

    public void addAction(HistoryAction action, final Context context) {
        // Scanning from the end drops REDO entries until the first UNDO. For example, [UNDO, UNDO,
        // REDO, REDO] becomes [UNDO, UNDO] before the new entry is added.
        for (int i = history.size() - 1; i >= 0; i--) {
            HistoryAction r = history.get(i);
            if (r.getType() == HistoryAction.Direction.REDO) {
                history.remove(i);
            } else if (r.getType() == HistoryAction.Direction.UNDO) {
                break;
            }
        }
        // keep at most 20 entries by dropping the oldest
        if (20 == history.size()) {
            history.remove(0);

        }

        history.add(action);
        // The cursor is set from the size after trimming, so shifted indices do not matter.
        currentIndex = history.size() - 1;

        if (history.size() > 0) {
            undoEnabled = true;
            undoRes(true, context);
            DrawMainActivity.clearButton.setEnabled(true);
            DrawMainActivity.clearButton.setAlpha(1f);
        }
        // A new action leaves nothing to redo.
        redoEnabled = false;
    }

    /**
     * -1 means no applied entry is left to undo.
     */
    public int currentIndex = -1;

    //    B. Khi undo: Sẽ diff tất cả từ UNDO đến REDO.
    public void undo(final Context context) {
        // The entry at the cursor is reversed, retyped REDO, and the cursor moves down. With 3
        // entries and the cursor at 2, one undo leaves the cursor at 1 and redo possible.
        if (0 <= currentIndex) {
            HistoryAction action = history.get(currentIndex);
            action.undo();
            action.setType(HistoryAction.Direction.REDO);
            redoEnabled = true;
            redoRes(true, context);
            --currentIndex;
            if (currentIndex < 0) {
                undoEnabled = false;
                undoRes(false, context);
            }
        }
    }

    public void redo(final Context context) {
        // Redo first moves the cursor up to the next undone entry and then reapplies it. Reaching
        // the last index turns redo off.
        if (currentIndex < history.size() - 1) {
            ++currentIndex;
            HistoryAction action = history.get(currentIndex);
            action.redo();
            action.setType(HistoryAction.Direction.UNDO);
            undoRes(true, context);
            if (currentIndex == history.size() - 1) {
                redoEnabled = false;
                redoRes(false, context);
            }
            if (history.size() > 0) {
                undoEnabled = true;
            }
        }

    }

    /**
     * Resets the list, the cursor and the flags only. The buttons are left as they are.
     */
    public void clear() {
        history.clear();
        currentIndex = -1;
        undoEnabled = false;
        redoEnabled = false;
    }

    public void release() {
        clear();
    }

    public boolean canUndo() {
        return undoEnabled;
    }

    public boolean canRedo() {
        return redoEnabled;
    }

    /**
     * Enables the redo button at full opacity when doit is true, or disables it at half opacity.
     */
    public void redoRes(boolean doit, final Context context) {
        ImageButton redoButton;
        float alpha;
        if (doit == true) {
            DrawMainActivity.redoButton.setEnabled(true);
            redoButton = DrawMainActivity.redoButton;
            alpha = 1f;
        } else {
            DrawMainActivity.redoButton.setEnabled(false);
            redoButton = DrawMainActivity.redoButton;
            alpha = 0.5f;
        }
        redoButton.setAlpha(alpha);
    }

    /**
     * Like redoRes, but it also sets DrawMainActivity.hasDrawing to match.
     */
    public void undoRes(boolean doit, final Context context) {
        ImageButton undoButton;
        float alpha;
        if (doit == true) {
            DrawMainActivity.hasDrawing = true;
            DrawMainActivity.undoButton.setEnabled(true);
            undoButton = DrawMainActivity.undoButton;
            alpha = 1f;
        } else {
            DrawMainActivity.hasDrawing = false;
            DrawMainActivity.undoButton.setEnabled(false);
            undoButton = DrawMainActivity.undoButton;
            alpha = 0.5f;
        }
        undoButton.setAlpha(alpha);
    }



}
