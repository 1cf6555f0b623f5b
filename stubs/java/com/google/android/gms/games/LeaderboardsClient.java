// Stand-in for Play Games' LeaderboardsClient: keeps the player's best score per board; the screen's intent shows it.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;

public class LeaderboardsClient
{
	private final GoogleSignInAccount player;

	LeaderboardsClient( GoogleSignInAccount player )
	{
		this.player = player;
	}

	public void submitScore( String leaderboardId, long score )
	{
		player.bestScores.merge( leaderboardId, score, Math::max );
	}

	public Task<Intent> getLeaderboardIntent( String leaderboardId )
	{
		return new Task<Intent>( new Intent( "com.google.android.gms.games.VIEW_LEADERBOARD_SCORES" )
			.putExtra( "leaderboard", leaderboardId ).putExtra( "score", (long)player.bestScores.getOrDefault( leaderboardId, 0L ) ) );
	}
}
