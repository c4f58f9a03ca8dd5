/*
 * Target of AppNavigatorLib.openChat; it adds no members to AppCompatActivity.
 */
package net.selsavan.eisdigital.chat;

import androidx.appcompat.app.AppCompatActivity;

public class ChatActivity extends AppCompatActivity {
}
