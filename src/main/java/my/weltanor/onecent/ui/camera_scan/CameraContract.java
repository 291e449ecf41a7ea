/*
 * View contract for the camera scan screen.
 */
package my.weltanor.onecent.ui.camera_scan;

public interface CameraContract {
    interface View {
        void showPassport();

        void showCustomerInfo();

        void showIdCard();

        String getFilePath();
    }
}
