// Stand-in for EasyPermissions 1.x's AfterPermissionGranted: marks the method that
// EasyPermissions.onRequestPermissionsResult runs again once every permission of the request
// code was granted.
package pub.devrel.easypermissions;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AfterPermissionGranted {
    int value();
}
