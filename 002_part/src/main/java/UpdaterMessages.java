/**
 * Holds the dialog's user-facing text in Russian as constants: button and title captions as plain
 * strings, and log and info messages as HTML fragments. Most fragments open a Tahoma font tag and
 * sometimes a bold tag without closing them, so the text that follows lands inside them until a
 * closing constant is appended.
 */
public class UpdaterMessages 
{
	public static final String LAST_VERSION = "<font face=\"Tahoma\">Последняя версия, доступная для скачивания <font size=10>";
	/**
	 * Closes the font tag of a preceding fragment and breaks the line.
	 */
	public static final String FONT_CLOSE_TAGS = "</font><br>";
	
	public static final String INSTALLED_VERSION = "<font face=\"Tahoma\">Установленная версия <B><font color=RED>";
	public static final String NO_PROGRAM_UPDATE = "<font face=\"Tahoma\">Нет обновлений программы.";
	public static final String LOADED_BY = "<font face=\"Tahoma\">Загружено за ";
	/**
	 * Suffix for a millisecond count, ending with a line break.
	 */
	public static final String MSEC = " мсек. <br>";
	
	public static final String NEW_CARD_APPEARS = "<font face=\"Tahoma\">Появилась новая карта : ";	
	public static final String NEW_CARD_IMAGE = "<font face=\"Tahoma\">Новая картинка для карты : ";
	
	public static final String NO_CARDS_UPDATES = "<font face=\"Tahoma\">Нет обновлений для карт.";	
	public static final String CARDS_LOADED_BY = "<font face=\"Tahoma\">Карты обновлены за ";
	
	public static final String CARD_LOADING = "<font face=\"Tahoma\">Загружается карта <B>"; 
	public static final String CARD_IMAGE_LOADING = "<font face=\"Tahoma\">Загружается картинка для карты <B>"; 

	public static final String FILE_LOADING = "<font face=\"Tahoma\">Загружается файл <B>";
	public static final String LOADED = "<font face=\"Tahoma\">Загружено <B>";
	/**
	 * Closes the bold tag opened by LOADED and ends the line, wrapping a byte count between them.
	 */
	public static final String BYTES = "</B> байт.<br>";
	
	/**
	 * Followed by a server location and an ellipsis in the dialog's log pane.
	 */
	public static final String CONNECTING_WITH = "<font face=\"Tahoma\">Идет соединение с  ";
	
	/**
	 * Plain-text button captions and the dialog title, used without HTML.
	 */
	public static final String UPDATE_PROGRAM_BUTTON = "Обновить программу";
	public static final String UPDATE_CARDS_BUTTON = "Обновить карты";
	public static final String CLOSE_BUTTON = "Закрыть";
	public static final String UPDATE_ALL_BUTTON = "Обновить все";
	
	public static final String DIALOG_TITLE = "Обновление BoombIt Client";

	public static final String CARD_CHANGED = "<font face=\"Tahoma\">Изменена карта : ";

	public static final String FILE_UPLOAD_ERROR = "<font face=\"Tahoma\">Ошибка при загрузке файла : ";

}
