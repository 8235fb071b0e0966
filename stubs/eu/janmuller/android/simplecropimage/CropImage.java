// Stand-in for simplecropimage's CropImage: keeps the photo whole and answers with the same "image-path".
package eu.janmuller.android.simplecropimage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CropImage extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishes at once, no cropping.
        Intent result = new Intent();
        result.putExtra("image-path", getIntent().getStringExtra("image-path"));
        setResult(RESULT_OK, result);
        finish();
    }
}
