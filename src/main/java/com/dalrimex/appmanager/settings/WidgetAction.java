/*
 * Widget button actions, identified by numbers so they can be stored and sent. A number resolves
 * back to its action through a factory. The factory is registered with IdentifiableRegistry both
 * by the static block and through AutoService.
 */
package com.dalrimex.appmanager.settings;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.auto.service.AutoService;

import app.core.identifiable.Identifiable;
import app.core.identifiable.IdentifiableFactory;
import app.core.identifiable.IdentifiableRegistry;
import app.core.identifiable.IdentifiableUtils;

import java.lang.reflect.Type;

/**
 The action of a widget button; its id travels in the intent, and its {@link #requestOffset}
 tells the buttons of one widget apart in their request codes
 */
public enum WidgetAction implements Identifiable{

    /**
     * Each constant's id equals its request offset, from 0 to 3.
     */
    NotSpecified(0, 0),
    Disable(1, 1),
    Enable(2, 2),
    Toggle(3, 3);

    public final int id;

    public final int requestOffset;

    WidgetAction(final int id, final int requestOffset){
        this.id = id;
        this.requestOffset = requestOffset;
    }

    @Override
    public int getId(){
        return id;
    }

    @Override
    public String getDisplayName(final Context context){
        // Returns the constant's name, so the text is the same in every language.
        return name();
    }

    @Override
    public boolean matches(final int id){
        return IdentifiableUtils.matches(this, id);
    }

    /**
     Resolves {@link WidgetAction} values by id
     */
    @AutoService(IdentifiableFactory.class)
    public static final class ActionFactory implements IdentifiableFactory{

        @NonNull
        @Override
        public Type getType(){
            return WidgetAction.class;
        }

        @NonNull
        @Override
        public Identifiable resolve(final int id, @NonNull final Identifiable fallback){
            // Linear search over the four constants. An unknown id such as 7 returns the caller's
            // fallback, while 2 returns Enable.
            for(final WidgetAction action : values()){
                if(action.id == id){
                    return action;
                }
            }
            return fallback;
        }
    }

    static{
        IdentifiableRegistry.register(new ActionFactory());
    }
}
