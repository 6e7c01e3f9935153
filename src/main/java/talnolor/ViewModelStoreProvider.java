package talnolor;

public interface ViewModelStoreProvider {
    pn7 getViewModelStore();
}
