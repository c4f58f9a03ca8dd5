package net.selsavan.eisdigital.base.act;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import net.selsavan.eisdigital.base.AppNavigator;

/**
 * The launcher: hands on to the login or launcher screen as AppNavigator decides.
 */
public class EisDigitalStartup extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppNavigator.nextFromSplash(this);
    }
}
