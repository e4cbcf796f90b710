package app.shell;

import androidx.lifecycle.LiveData;

import app.shell.core.util.ui.MemberLevel;

/**
 * The main screen as its fragments see it: they can send it to a destination, follow its state and ask it to reload.
 */
public interface MainView {

    void navigateTo(MainViewModel.Destination destination);

    LiveData<MainUiState> getStateLiveData();

    MemberLevel getMemberLevel();

    /** Asks for the main screen's data to be loaded again on the next dispatch. */
    void requestReload();

    /** Shows what is waiting to be shown, now that the caller's part is done. */
    void refreshMainState();
}
