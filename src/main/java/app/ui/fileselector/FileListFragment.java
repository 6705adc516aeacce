/*
 * Lists the contents of one folder for a file picker. onCreateView builds the binding, and
 * showFolder then chooses the folder and installs a fresh adapter. loadFiles reads the folder into
 * the files LiveData, and updateFiles sorts a list into the adapter. This order matters, since
 * each step uses fields the previous one set. Tapping a folder pushes a new page of the same
 * subclass onto the back stack, and tapping a file goes to onFileClick unless a selection is
 * active.
 */
package app.ui.fileselector;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.dalrimex.appmanager.root_20201007.R;
import com.dalrimex.io.FileComparator;
import com.dalrimex.recyclerview.widgets.EmptyRecyclerView;

import app.core.base.FragmentBase;
import app.ui.binding2.EmptyRecyclerBinding;
import app.ui.binding2.FrameBodyBinding;
import app.ui.binding2.SingleTextBinding;
import app.ui.list.ItemListAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 The files of one folder, sorted by {@link #comparator}; a tap on a folder opens it in a new page of
 the same screen, a tap on a file goes to {@link #onFileClick}
 */
public abstract class FileListFragment
extends FragmentBase
implements ItemListAdapter.OnItemClickListener{

    public final FileComparator comparator = new FileComparator();

    /**
     * Holds the unsorted listing from loadFiles; sorting happens only in updateFiles.
     */
    public final MutableLiveData<List<File>> files = new MutableLiveData<>();

    public FileSelectorAdapter adapter;

    public FrameBodyBinding binding;

    public File directory;

    public abstract void onFileClick(File file);

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState){
        final FrameLayout root = (FrameLayout)inflater.inflate(R.layout.fragment_file_list, container, false);
        final EmptyRecyclerView list = root.findViewById(R.id.recycler_view);
        final TextView empty = root.findViewById(R.id.text_view_empty);
        // The same root fills both root slots, and the list and text views each fill both slots of
        // their own binding.
        binding = new FrameBodyBinding(root, root, new SingleTextBinding(empty, empty), new EmptyRecyclerBinding(list, list));
        return root;
    }

    /**
     Shows the folder at {@code path}, or the view model's root when there is none
     */
    public void showFolder(final FileSortViewModel viewModel, @Nullable final String path, final boolean multiSelect){
        // With no path, the view model's external files path is shown; the chosen folder is also
        // published to currentFolder.
        directory = new File(path != null ? path : viewModel.externalFilesPath);
        viewModel.currentFolder.setValue(directory);
        adapter = new FileSelectorAdapter(requireContext(), multiSelect);
        adapter.listener = this;
        binding.header.recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        binding.header.recyclerView.setAdapter(adapter);
        binding.header.recyclerView.setEmptyView(binding.footer.textView);
    }

    public void loadFiles(){
        // listFiles returns null when the path is not a directory or cannot be read, and that
        // becomes an empty list.
        final File[] found = directory.listFiles();
        files.setValue(found == null ? new ArrayList<>() : Arrays.asList(found));
    }

    /**
     Shows the files sorted; {@code null} shows none
     */
    public void updateFiles(@Nullable final List<File> list){
        // The list is copied before sorting, so the caller's list, which may be the fixed-size
        // list from loadFiles, is left untouched.
        final List<File> sorted = list == null ? new ArrayList<>() : new ArrayList<>(list);
        sorted.sort(comparator);
        adapter.setItems(sorted);
    }

    @Override
    public void onItemClick(final int position, final long key){
        final File file = adapter.getItem(position);
        // While files are selected, a tap changes the selection instead
        if(file == null || adapter.hasSelection()){
            return;
        }
        if(file.isDirectory()){
            final Bundle arguments = new Bundle();
            arguments.putString("file_path", file.getAbsolutePath());
            // replace swaps this fragment's container for a new instance of the same class with
            // file_path set, and the back stack entry lets Back return to the parent folder.
            getParentFragmentManager().beginTransaction().replace(getId(), getClass(), arguments).addToBackStack(null).commit();
        }
        else{
            onFileClick(file);
        }
    }
}
