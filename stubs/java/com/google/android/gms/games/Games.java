// Stand-in for Play Games' Games: the signed-in player's clients.
package com.google.android.gms.games;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

/**
 * Both methods ignore activity, unlike Play Games, which uses it.
 */
public class Games
{
	public static AchievementsClient getAchievementsClient( Activity activity, GoogleSignInAccount player )
	{
		return new AchievementsClient( player );
	}

	public static LeaderboardsClient getLeaderboardsClient( Activity activity, GoogleSignInAccount player )
	{
		return new LeaderboardsClient( player );
	}
}
