/*
 * Implementations take the permission with its request code, so the result can be matched later.
 */
package unnamed;

/**
 * Presenter of a page where the user gives the Wi-Fi network for the monitor.
 */
public interface IWifiChoosePresenter {
    void start();

    void changeNetwork();

    void requestPermission(String permission, int requestCode);

    void onDestroy();
}
