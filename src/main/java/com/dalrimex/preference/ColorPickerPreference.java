/*
 * Edits an int colour preference that is loaded from storage with black as the fallback. A click
 * builds a dialog in code with a colour swatch and one slider from 0 to 255 per channel. Every
 * slider move recomposes the colour through pick and repaints the swatch. Only OK passes the
 * result to setValue, which asks the change listener, then stores and persists the colour and
 * refreshes the summary.
 */
package com.dalrimex.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.preference.Preference;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.base.activity.AppUtils;
import app.core.resources.ResourceUtils;

/**
 A colour, stored as an int and picked in a dialog of one slider per channel; the summary shows it as #AARRGGBB
 */
public class ColorPickerPreference
extends Preference{

    /**
     Whether the alpha can be picked too; else the colour keeps its alpha
     */
    public boolean alphaSliderEnabled;

    /**
     * Holds the colour as ARGB in one int; it stays opaque black until onSetInitialValue loads the
     * stored colour.
     */
    public int value = Color.BLACK;

    public ColorPickerPreference(final Context context, final AttributeSet attrs){
        super(context, attrs);
    }

    @Override
    protected Object onGetDefaultValue(final TypedArray array, final int index){
        // Reads the XML default as an int, or black when the attribute is absent.
        return array.getInt(index, Color.BLACK);
    }

    @Override
    protected void onSetInitialValue(final Object defaultValue){
        // getPersistedInt returns the stored colour, or the default when none is stored or the
        // preference is not persistent.
        value = getPersistedInt(defaultValue == null ? Color.BLACK : (Integer)defaultValue);
    }

    @Override
    public CharSequence getSummary(){
        // %08X prints all 32 bits as unsigned hex, so opaque black, 0xFF000000, shows as #FF000000
        // even though the int is negative.
        return String.format(ResourceUtils.locale, "#%08X", value);
    }

    @Override
    protected void onClick(){
        final Context context = getContext();
        final LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        final int padding = AppUtils.dpToPx(context, 24);
        layout.setPadding(padding, padding, padding, 0);
        final View swatch = new View(context);
        swatch.setBackgroundColor(value);
        layout.addView(swatch, LinearLayout.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(context, 48));
        // alpha, red, green, blue by their shift
        final SeekBar[] channels = new SeekBar[4];
        // Starting at 1 skips the alpha slider and leaves channels[0] null; pick then takes the
        // alpha from the current value.
        for(int index = alphaSliderEnabled ? 0 : 1; index < 4; index++){
            channels[index] = new SeekBar(context);
            channels[index].setMax(255);
            // The shift binds before the mask: for 0xFF336699 and index 2 this is (value >>> 8) &
            // 0xFF = 0x66, which is 102.
            channels[index].setProgress(value >>> (24 - 8 * index) & 0xFF);
            channels[index].setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
                @Override
                public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser){
                    // This is a live preview only; value stays unchanged until OK.
                    swatch.setBackgroundColor(pick(channels));
                }

                @Override
                public void onStartTrackingTouch(final SeekBar seekBar){
                }

                @Override
                public void onStopTrackingTouch(final SeekBar seekBar){
                }
            });
            layout.addView(channels[index]);
        }
        // Cancel has no listener, so dismissing the dialog leaves both value and the stored colour
        // as they were.
        new MaterialAlertDialogBuilder(context).setTitle(getTitle()).setView(layout)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> setValue(pick(channels)))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private int pick(final SeekBar[] channels){
        int color = 0;
        for(int index = 0; index < 4; index++){
            // A null slider can only be the alpha one, so value >>> 24 keeps the current alpha
            // there.
            final int channel = channels[index] == null ? value >>> 24 : channels[index].getProgress();
            // Each channel goes back to its own byte; an alpha of 0xFF shifted by 24 sets the sign
            // bit, which is correct for an ARGB int.
            color |= channel << (24 - 8 * index);
        }
        return color;
    }

    /**
     Stores the colour when the change listener accepts it
     */
    public void setValue(final int color){
        // callChangeListener is true when no listener is set or when the listener accepts; a
        // refusal leaves everything unchanged.
        if(callChangeListener(color)){
            value = color;
            persistInt(color);
            // notifyChanged makes the list redraw this preference, so getSummary shows the new hex
            // value.
            notifyChanged();
        }
    }
}
