/*
 * Tests MultiplePermissionsContract. An answer is given without launching only when every asked
 * permission is already granted. A returned result pairs each asked permission with its grant, and
 * a cancelled result gives an empty map.
 */
package result.contract;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MultiplePermissionsContractTest {
    final MultiplePermissionsContract contract = new MultiplePermissionsContract();
    final String[] asked = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    @Test
    public void answersAtOnceOnlyWhenAllGranted() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(asked[0]);
        // With one of the two granted, null means the request must go through the system instead.
        assertNull(contract.getSynchronousResult(app, asked));
        shadowOf(app).grantPermissions(asked[1]);
        assertEquals(Map.of(asked[0], true, asked[1], true), contract.getSynchronousResult(app, asked).getValue());
    }

    @Test
    public void parsesGrantedDeniedAndCancelled() {
        // The grant results pair with the asked permissions by index: 0 is PERMISSION_GRANTED and
        // -1 is PERMISSION_DENIED. The permission names come from the intent that createIntent
        // built.
        Intent result = contract.createIntent(RuntimeEnvironment.getApplication(), asked)
                .putExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS", new int[]{0, -1});
        assertEquals(Map.of(asked[0], true, asked[1], false), contract.parseResult(Activity.RESULT_OK, result));
        // RESULT_CANCELED gives an empty map even though the intent still carries grant results.
        assertEquals(Map.of(), contract.parseResult(Activity.RESULT_CANCELED, result));
    }
}
