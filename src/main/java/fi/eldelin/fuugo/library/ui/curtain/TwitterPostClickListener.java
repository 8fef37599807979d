/*
 * Starts a Twitter search with whatever text the keyword input holds at the moment of the click.
 */
package fi.eldelin.fuugo.library.ui.curtain;

import android.view.View;

final class TwitterPostClickListener implements View.OnClickListener{

  final TwitterView twitterView;

  TwitterPostClickListener(TwitterView view) {
    super();
    twitterView = view;
  }

  @Override
  public final void onClick(View view) {
    twitterView.search(twitterView.keywordInput.getText().toString());
  }

}
