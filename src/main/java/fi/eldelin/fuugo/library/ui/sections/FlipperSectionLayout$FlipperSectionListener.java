package fi.eldelin.fuugo.library.ui.sections;

/**
 * A flipper section listener to handle pages needed for display.
 * The call comes before the page tables are inflated.
 */
public interface FlipperSectionLayout$FlipperSectionListener
{
	/**
	 * Called when the view has calculated the number of pages
	 * needed to display all items.
	 * 
	 * @param nroOfPages number of pages needed
	 */
	void onPagesNeeded(int nroOfPages);
}
