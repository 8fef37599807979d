package fi.eldelin.fuugo.library.ui.sections;

/**
 * Where the row count comes from; see setSection and setMaxRows.
 */
public enum ViewPagerSectionLayout$RowCountPolicy
{
   CONFIG_DEFINED, AUTO_ADJUST, USER_DEFINED_MAX_ROWS
}
