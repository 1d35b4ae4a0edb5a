// Plain stand-in for the game's Unity player activity (Unity is not rebuilt): the activity that a
// tapped notification opens.
package com.obterex.battlewarships;

import android.app.Activity;

public class UnityPlayerActivity extends Activity
{
}
