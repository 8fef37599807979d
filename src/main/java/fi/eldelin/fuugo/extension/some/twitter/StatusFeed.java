/*
 * Wraps one twitter4j Status as a Feed, reading each value from the status when asked rather than
 * copying it at construction.
 */
package fi.eldelin.fuugo.extension.some.twitter;

import fi.eldelin.fuugo.utils.social.Feed;

import twitter4j.Status;

/**
 * Adapts one tweet to Feed; every getter except getText reads the tweet's author.
 */
final class StatusFeed implements Feed {
	
	final Status status;
	final SearchTask task;

	StatusFeed(SearchTask task, Status status) {
		this.task = task;
		this.status = status;
	}

	@Override
	public String getText() {
		return status.getText();
	}
	
	@Override
	public String getScreenName() {
		return status.getUser().getScreenName();
	}

	@Override
	public String getImageUrl() {
		return status.getUser().getProfileImageURL();
	}

	@Override
	public long getUserId() {
		// The author's numeric id, not the tweet's own id.
		return status.getUser().getId();
	}

}
