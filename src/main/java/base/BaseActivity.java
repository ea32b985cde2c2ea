package base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of every screen of the app: an AppCompatActivity with the theme's action bar.
 */
public class BaseActivity extends AppCompatActivity {
}
