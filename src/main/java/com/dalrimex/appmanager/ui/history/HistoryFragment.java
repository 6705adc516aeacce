package com.dalrimex.appmanager.ui.history;

import app.core.base.ServiceBase;
import app.operation.history.ComponentData;
import app.ui.list.ItemListAdapter;

/**
 The operation history screen; its list's long clicks offer to undo an operation
 */
public class HistoryFragment
extends ServiceBase
implements ItemListAdapter.ItemActionHost{

    public ItemListAdapter<ComponentData> adapter;

    @Override
    public String getLogTag(){
        return "HistoryFragment";
    }
}
