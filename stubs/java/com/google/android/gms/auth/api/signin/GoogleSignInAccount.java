// Stand-in for Play services' GoogleSignInAccount; it also holds what Play Games keeps for the player.
package com.google.android.gms.auth.api.signin;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class GoogleSignInAccount
{
	private final String id, displayName;
	/** Unlocked achievement ids, and each leaderboard's best score. */
	public final Set<String> achievements = new LinkedHashSet<String>();
	public final Map<String, Long> bestScores = new HashMap<String, Long>();

	public GoogleSignInAccount( String id, String displayName )
	{
		this.id = id;
		this.displayName = displayName;
	}

	public String getId()
	{
		return id;
	}

	public String getDisplayName()
	{
		return displayName;
	}
}
