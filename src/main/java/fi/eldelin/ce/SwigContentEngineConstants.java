/*
 * Gives Java code a fixed set of string keys and values, plus one integer, that the native content
 * engine defines, so settings, playlists, tags, properties, providers and build details are named
 * with the same values the native side uses. Every field is filled by calling its own getter on
 * SwigContentEngineJNI. These calls run in declaration order while the interface is initialized,
 * which happens the first time any of its fields is read. The values are therefore read at run
 * time rather than copied into calling classes, and any class implementing the interface can use
 * the names unqualified.
 */
package fi.eldelin.ce;

/**
 * Each initializer is a method call, so none of these fields is a compile-time constant. They
 * cannot be used as case labels in a switch, and a native library that returns different strings
 * changes them without recompiling any Java code.
 */
public interface SwigContentEngineConstants {
  /**
   * The native getters must be linkable when the first field is read. If any of them throws an
   * Error such as UnsatisfiedLinkError, initialization of the whole interface fails, and later
   * reads of any field throw NoClassDefFoundError instead of returning a value.
   */
  public final static String ceSystemLastShownService = SwigContentEngineJNI.CE_SYSTEM_LAST_SHOWN_SERVICE_get();
  public final static String ceSystemLastShownPlaylist = SwigContentEngineJNI.CE_SYSTEM_LAST_SHOWN_PLAYLIST_get();
  public final static String ceSystemLastShownClip = SwigContentEngineJNI.CE_SYSTEM_LAST_SHOWN_CLIP_get();
  public final static String ceSystemLocation = SwigContentEngineJNI.CE_SYSTEM_LOCATION_get();
  public final static String ceSystemDataDirectory = SwigContentEngineJNI.CE_SYSTEM_DATA_DIRECTORY_get();
  public final static String ceSystemLibraryDirectory = SwigContentEngineJNI.CE_SYSTEM_LIBRARY_DIRECTORY_get();
  public final static String ceSystemPlayerVolume = SwigContentEngineJNI.CE_SYSTEM_PLAYER_VOLUME_get();
  public final static String ceSystemPlayerMute = SwigContentEngineJNI.CE_SYSTEM_PLAYER_MUTE_get();
  public final static String ceSystemReminderNotificationTime = SwigContentEngineJNI.CE_SYSTEM_REMINDER_NOTIFICATION_TIME_get();
  public final static String ceSystemReceiverAddress = SwigContentEngineJNI.CE_SYSTEM_RECEIVER_ADDRESS_get();
  /**
   * Every key here is a String returned by native code. Compare keys with equals rather than ==,
   * because == tests object identity and can fail for a string built elsewhere with the same
   * characters.
   */
  public final static String ceEsgLanguage = SwigContentEngineJNI.CE_ESG_LANGUAGE_get();
  /**
   * Interface fields are implicitly public, static and final, so these playlist names are read
   * once and then shared by every reader, and no code can reassign them.
   */
  public final static String cePlaylistFavorite = SwigContentEngineJNI.CE_PLAYLIST_FAVORITE_get();
  public final static String cePlaylistRecommended = SwigContentEngineJNI.CE_PLAYLIST_RECOMMENDED_get();
  public final static String cePlaylistDownloads = SwigContentEngineJNI.CE_PLAYLIST_DOWNLOADS_get();
  public final static String cePlaylistPreview = SwigContentEngineJNI.CE_PLAYLIST_PREVIEW_get();
  /**
   * Once initialization succeeds, the tag names and every other value in the interface stay fixed
   * for as long as the interface stays loaded.
   */
  public final static String ceTagsCatalog = SwigContentEngineJNI.CE_TAGS_CATALOG_get();
  public final static String ceTagsProvider = SwigContentEngineJNI.CE_TAGS_PROVIDER_get();
  /**
   * The three logo file names are separate strings, each read through its own native call. Adding
   * another one needs both a new getter on SwigContentEngineJNI and a new field here.
   */
  public final static String specialDownloadedLogoFile = SwigContentEngineJNI.SPECIAL_DOWNLOADED_LOGO_FILE_get();
  public final static String specialFavoritesLogoFile = SwigContentEngineJNI.SPECIAL_FAVORITES_LOGO_FILE_get();
  public final static String specialRecommendedLogoFile = SwigContentEngineJNI.SPECIAL_RECOMMENDED_LOGO_FILE_get();
  /**
   * The homescreen identifier and default URL are strings like the rest. No format or content is
   * checked on the Java side, so they are exactly what the native getters return.
   */
  public final static String homescreenInitialId = SwigContentEngineJNI.HOMESCREEN_INITIAL_ID_get();
  public final static String homescreenDefaultUrl = SwigContentEngineJNI.HOMESCREEN_DEFAULT_URL_get();
  /**
   * ceUserJson is only a name returned by native code; nothing in this interface reads or parses
   * any JSON.
   */
  public final static String ceUserJson = SwigContentEngineJNI.CE_USER_JSON_get();
  public final static String settingsHomescreenSetActive = SwigContentEngineJNI.SETTINGS_HOMESCREEN_SET_ACTIVE_get();
  /**
   * Every property key from here down has the Java type String, including those whose names end in
   * Int. The suffix is part of the name only.
   */
  public final static String propertyId = SwigContentEngineJNI.PROPERTY_ID_get();
  public final static String propertyLink = SwigContentEngineJNI.PROPERTY_LINK_get();
  public final static String propertyImageThumbnail = SwigContentEngineJNI.PROPERTY_IMAGE_THUMBNAIL_get();
  public final static String propertyImageThumbnailWide = SwigContentEngineJNI.PROPERTY_IMAGE_THUMBNAIL_WIDE_get();
  public final static String propertyImagePreview = SwigContentEngineJNI.PROPERTY_IMAGE_PREVIEW_get();
  public final static String propertyImagePreviewWide = SwigContentEngineJNI.PROPERTY_IMAGE_PREVIEW_WIDE_get();
  public final static String propertyImagePreviewLarge = SwigContentEngineJNI.PROPERTY_IMAGE_PREVIEW_LARGE_get();
  public final static String propertyImagePoster = SwigContentEngineJNI.PROPERTY_IMAGE_POSTER_get();
  public final static String propertyImageIcon = SwigContentEngineJNI.PROPERTY_IMAGE_ICON_get();
  public final static String propertyImageCategory = SwigContentEngineJNI.PROPERTY_IMAGE_CATEGORY_get();
  public final static String propertyImageBackground = SwigContentEngineJNI.PROPERTY_IMAGE_BACKGROUND_get();
  public final static String propertyImageForeground = SwigContentEngineJNI.PROPERTY_IMAGE_FOREGROUND_get();
  public final static String propertyTitle = SwigContentEngineJNI.PROPERTY_TITLE_get();
  public final static String propertyDescription = SwigContentEngineJNI.PROPERTY_DESCRIPTION_get();
  public final static String propertyKeywords = SwigContentEngineJNI.PROPERTY_KEYWORDS_get();
  public final static String propertyDuration = SwigContentEngineJNI.PROPERTY_DURATION_get();
  public final static String propertyUrlFlv = SwigContentEngineJNI.PROPERTY_URL_FLV_get();
  public final static String propertyUrlHls = SwigContentEngineJNI.PROPERTY_URL_HLS_get();
  public final static String propertyUrlRtsp = SwigContentEngineJNI.PROPERTY_URL_RTSP_get();
  public final static String propertyContentProvider = SwigContentEngineJNI.PROPERTY_CONTENT_PROVIDER_get();
  public final static String propertyLanguage = SwigContentEngineJNI.PROPERTY_LANGUAGE_get();
  public final static String propertyStartTime = SwigContentEngineJNI.PROPERTY_START_TIME_get();
  public final static String propertyEndTime = SwigContentEngineJNI.PROPERTY_END_TIME_get();
  public final static String propertyDatePublished = SwigContentEngineJNI.PROPERTY_DATE_PUBLISHED_get();
  public final static String propertyDateUpdated = SwigContentEngineJNI.PROPERTY_DATE_UPDATED_get();
  public final static String propertyFirstReleased = SwigContentEngineJNI.PROPERTY_FIRST_RELEASED_get();
  /**
   * Reading propertyEpgDaysInt or propertyEpgDaysPastInt gives the native key string, never a
   * number of days.
   */
  public final static String propertyEpgDaysInt = SwigContentEngineJNI.PROPERTY_EPG_DAYS_INT_get();
  public final static String propertyEpgDaysPastInt = SwigContentEngineJNI.PROPERTY_EPG_DAYS_PAST_INT_get();
  public final static String propertyEpgUrl = SwigContentEngineJNI.PROPERTY_EPG_URL_get();
  /**
   * The platform key is followed by three separate string fields. Nothing in Java links them, so
   * any relation between the key and these values comes from the native side.
   */
  public final static String propertyPlatform = SwigContentEngineJNI.PROPERTY_PLATFORM_get();
  public final static String propertyPlatformAndroid = SwigContentEngineJNI.PROPERTY_PLATFORM_ANDROID_get();
  public final static String propertyPlatformIos = SwigContentEngineJNI.PROPERTY_PLATFORM_IOS_get();
  public final static String propertyPlatformWeb = SwigContentEngineJNI.PROPERTY_PLATFORM_WEB_get();
  public final static String propertyAdvertisementType = SwigContentEngineJNI.PROPERTY_ADVERTISEMENT_TYPE_get();
  /**
   * Each content provider field is an independent string with its own getter. Adding a provider to
   * Java means adding both a getter and a field.
   */
  public final static String contentProviderYoutube = SwigContentEngineJNI.CONTENT_PROVIDER_YOUTUBE_get();
  public final static String contentProviderPrirono = SwigContentEngineJNI.CONTENT_PROVIDER_PRIRONO_get();
  public final static String contentProviderVerimatrix = SwigContentEngineJNI.CONTENT_PROVIDER_VERIMATRIX_get();
  /**
   * The authentication, subscription and bundle keys are declared the same way as the other
   * property keys, and they are initialized in this order after the provider names.
   */
  public final static String propertyAuthenticationId = SwigContentEngineJNI.PROPERTY_AUTHENTICATION_ID_get();
  public final static String propertySubscription = SwigContentEngineJNI.PROPERTY_SUBSCRIPTION_get();
  public final static String propertyBundleId = SwigContentEngineJNI.PROPERTY_BUNDLE_ID_get();
  public final static String propertySeasonInt = SwigContentEngineJNI.PROPERTY_SEASON_INT_get();
  public final static String propertyEpisodeInt = SwigContentEngineJNI.PROPERTY_EPISODE_INT_get();
  public final static String propertyDurationInt = SwigContentEngineJNI.PROPERTY_DURATION_INT_get();
  public final static String propertyStarttimeInt = SwigContentEngineJNI.PROPERTY_STARTTIME_INT_get();
  public final static String propertyEndtimeInt = SwigContentEngineJNI.PROPERTY_ENDTIME_INT_get();
  /**
   * propertyValueTrue is a string and not a boolean, so a property value is checked against it
   * with equals rather than being parsed.
   */
  public final static String propertyValueTrue = SwigContentEngineJNI.PROPERTY_VALUE_TRUE_get();
  public final static String propertyHasDetails = SwigContentEngineJNI.PROPERTY_HAS_DETAILS_get();
  public final static String propertyRelatedType = SwigContentEngineJNI.PROPERTY_RELATED_TYPE_get();
  public final static String propertyRelatedTypeWeb = SwigContentEngineJNI.PROPERTY_RELATED_TYPE_WEB_get();
  public final static String propertyRelatedUrl = SwigContentEngineJNI.PROPERTY_RELATED_URL_get();
  public final static String propertyIsPlaying = SwigContentEngineJNI.PROPERTY_IS_PLAYING_get();
  public final static String propertyIsUpdated = SwigContentEngineJNI.PROPERTY_IS_UPDATED_get();
  public final static String propertyIsPlayable = SwigContentEngineJNI.PROPERTY_IS_PLAYABLE_get();
  public final static String propertyIsProtected = SwigContentEngineJNI.PROPERTY_IS_PROTECTED_get();
  public final static String propertyChannelNumber = SwigContentEngineJNI.PROPERTY_CHANNEL_NUMBER_get();
  public final static String propertyLogicalNumber = SwigContentEngineJNI.PROPERTY_LOGICAL_NUMBER_get();
  public final static String propertyPersistence = SwigContentEngineJNI.PROPERTY_PERSISTENCE_get();
  public final static String propertyIsFavorite = SwigContentEngineJNI.PROPERTY_IS_FAVORITE_get();
  public final static String propertyRating = SwigContentEngineJNI.PROPERTY_RATING_get();
  public final static String propertyStringId = SwigContentEngineJNI.PROPERTY_STRINGID_get();
  public final static String propertyDownloadTime = SwigContentEngineJNI.PROPERTY_DOWNLOAD_TIME_get();
  public final static String propertyFavoritedDate = SwigContentEngineJNI.PROPERTY_FAVORITED_DATE_get();
  public final static String propertyUploader = SwigContentEngineJNI.PROPERTY_UPLOADER_get();
  public final static String propertyUploaderUri = SwigContentEngineJNI.PROPERTY_UPLOADER_URI_get();
  public final static String propertyPublishedDate = SwigContentEngineJNI.PROPERTY_PUBLISHED_DATE_get();
  public final static String propertyUriFriendly = SwigContentEngineJNI.PROPERTY_URI_FRIENDLY_get();
  public final static String propertyUriHttp = SwigContentEngineJNI.PROPERTY_URI_HTTP_get();
  public final static String propertyUriH263 = SwigContentEngineJNI.PROPERTY_URI_H263_get();
  public final static String propertyUriMpeg4 = SwigContentEngineJNI.PROPERTY_URI_MPEG4_get();
  public final static String propertyViewCount = SwigContentEngineJNI.PROPERTY_VIEW_COUNT_get();
  /**
   * messageStatusDuplicate is also a runtime string, so checks against it need equals, just as the
   * property keys do.
   */
  public final static String messageStatusDuplicate = SwigContentEngineJNI.MESSAGE_STATUS_DUPLICATE_get();
  /**
   * Build information closes the list: ceVersion, ceVariant, ceOs and ceBuildDate are strings.
   */
  public final static String ceVersion = SwigContentEngineJNI.CE_VERSION_get();
  /**
   * ceVersionCode is the only int field in the interface. Because it is read at run time, it
   * reflects the native library actually loaded, not the one present when the Java code was
   * compiled.
   */
  public final static int ceVersionCode = SwigContentEngineJNI.CE_VERSION_CODE_get();
  public final static String ceVariant = SwigContentEngineJNI.CE_VARIANT_get();
  public final static String ceOs = SwigContentEngineJNI.CE_OS_get();
  /**
   * ceBuildDate is whatever string the native getter returns; Java imposes and checks no format on
   * it.
   */
  public final static String ceBuildDate = SwigContentEngineJNI.CE_BUILD_DATE_get();
}
