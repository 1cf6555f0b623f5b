// Stand-in for Play Games' AchievementsClient: unlocks go to the player; the screen's intent lists them.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;

public class AchievementsClient
{
	private final GoogleSignInAccount player;

	AchievementsClient( GoogleSignInAccount player )
	{
		this.player = player;
	}

	public void unlock( String id )
	{
		player.achievements.add( id );
	}

	public Task<Intent> getAchievementsIntent()
	{
		return new Task<Intent>( new Intent( "com.google.android.gms.games.VIEW_ACHIEVEMENTS" )
			.putStringArrayListExtra( "achievements", new ArrayList<String>( player.achievements ) ) );
	}
}
