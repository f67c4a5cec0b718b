/*
 * Holds the app's shared strings: the offline message, the server address parts, relative endpoint
 * paths, and the key names used in request and response data for registration, login, systems,
 * chapters, topics, years, questions, comments and videos. Every member is public static and not
 * final, so any code can reassign one at runtime and the change is seen everywhere.
 */
package com.sydalia.physiologysolution.Utils;

public class Constant {

    /**
     * Message text is a string literal rather than a resource, so it is not localized.
     */
    public static String str_Internet_Msg = "The internet connection appears to be offline";

    //Server URL
    public static String BaseUrl = "https://app-server.example";
    /**
     * Starts and ends with a slash, so BaseUrl + CenterUrl + LoginUrl reads as the base address
     * followed by /api/NEETAPI/Login.
     */
    public static String CenterUrl = "/api/NEETAPI/";

    public static String str_Class = "ClassName";
    public static String str_Url = "url";
    public static String str_ID = "ID";

    public static String RegisterUserUrl = "RegisterUser";
    public static String Data = "Data";
    public static String ReturnCode = "ReturnCode";
    public static String Id = "Id";
    public static String LoginUrl = "Login";
    /**
     * Ends with "=", so the caller must append the query value, e.g. GetAllChapterListUrl + "7"
     * gives GetAllChapterList?systemid=7; the value goes in as is.
     */
    public static String GetAllSystemListUrl = "GetAllSystemList?enumforsystem=";
    public static String GetAllChapterListUrl = "GetAllChapterList?systemid=";
    /**
     * These three start with their own /NEETADmin/ path instead of being relative to CenterUrl,
     * and each ends with "=" awaiting a value such as a chapter ID, year ID or search text.
     */
    public static String GetTopoicAndTopicDetailUrl = "/NEETADmin/TopicNameAndDetail?chapterid=";
    public static String GetPaperDetailUrl = "/NEETADmin/GetPaperDetail?yearid=";
    /**
     * Search text goes straight into the query, so it needs URL encoding before being appended.
     */
    public static String SearchUrl = "/NEETADmin/SearchFromNotes?SearchString=";
    public static String GetAllYearListUrl = "GetAllYearList";
    public static String GetAllVideoListUrl = "GetAllVideoList";
    public static String AddDeviceForPushNotificationUrl = "AddDeviceForPushNotification";
    public static String AddDiscussionQuestionUrl = "AddDiscussionQuestion";
    public static String GetQuestionsUrl = "GetQuestions";
    public static String AddDiscussionCommentUrl = "AddDiscussionComment";
    public static String GetCommentsUrl = "GetComments";

    /**
     * Key values are case sensitive and must match the server's spelling exactly; for example
     * Register_DeviceType is "devicetype", Register_Platform is "platform", while Login_PlatForm
     * is "PlatForm".
     */
    public static String Register_ID = "ID";
    public static String Register_FirstName = "FirstName";
    public static String Register_LastName = "LastName";
    public static String Register_EmailID = "EmailID";
    public static String Register_Password = "Password";
    public static String Register_DeviceType = "devicetype";
    public static String Register_Platform = "platform";
    public static String Register_Version = "version";
    public static String Register_IsAdmin = "IsAdmin";
    public static String Register_MobileNumber = "MobileNumber";
    public static String Register_ZipCode = "ZipCode";

    public static String Login_UserName = "UserName";
    /**
     * Login_Password and Register_Password share the value "Password".
     */
    public static String Login_Password = "Password";
    public static String Login_DeviceType = "devicetype";
    public static String Login_PlatForm = "PlatForm";
    public static String Login_Version = "version";
    public static String Login_ID = "ID";

    public static String EnumForSystem = "EnumForSystem";
    public static String SystemName = "SystemName";
    public static String DeviceType = "devicetype";
    public static String Version = "version";
    public static String Platform = "platform";
    public static String DOA = "DOA";
    public static String DOM = "DOM";
    public static String SystemList = "SystemList";

    public static String EnumForNotes = "EnumForNotes";
    /**
     * The value is spelled "Discription"; matching uses this value, not the field name.
     */
    public static String Description = "Discription";
    public static String Details = "Details";

    /**
     * Several groups repeat the version, platform and devicetype keys as separate fields with
     * equal values; changing one field does not change the others.
     */
    public static String ChapterListVersion = "version";
    public static String ChapterListPlatform = "platform";
    public static String ChapterListDeviceType = "devicetype";
    public static String ChapterListDOA = "DOA";
    public static String ChapterListDOM = "DOM";
    public static String ChapterListID = "ID";
    public static String ChapterListSystemID = "SystemID";
    public static String ChapterListChapterName = "ChapterName";
    /**
     * ChapterList_SystemID repeats ChapterListSystemID's value "SystemID", so either field yields
     * the same key.
     */
    public static String ChapterList_SystemID = "SystemID";
    public static String ChapterList = "ChapterList";

    public static String TopicListVersion = "version";
    public static String TopicListPlatform = "platform";
    public static String TopicListDeviceType = "devicetype";
    public static String TopicListDOA = "DOA";
    public static String TopicListDOM = "DOM";
    public static String TopicListID = "ID";
    public static String TopicListChapterID = "ChapterID";
    public static String TopicListTopicName = "TopicName";
    /**
     * TopicList_ChapterID repeats TopicListChapterID's value "ChapterID".
     */
    public static String TopicList_ChapterID = "ChapterID";
    public static String TopicList = "TopicList";

    public static String TopicDetailVersion = "version";
    public static String TopicDetailPlatform = "platform";
    public static String TopicDetailDeviceType = "devicetype";
    public static String TopicDetailDOA = "DOA";
    public static String TopicDetailDOM = "DOM";
    public static String TopicDetailID = "ID";
    public static String TopicDetailTopicID = "TopicID";
    public static String TopicDetailbaseUrl = "baseUrl";
    public static String TopicDetailContentURL = "ContentURL";
    public static String TopicDetailList = "TopicDetailList";

    public static String YearListVersion = "version";
    public static String YearListPlatform = "platform";
    public static String YearListDeviceType = "devicetype";
    public static String YearListDOA = "DOA";
    public static String YearListDOM = "DOM";
    public static String YearListID = "ID";
    public static String YearListEnumForNEET = "EnumForNEET";
    public static String YearListEnumForYear = "EnumForYear";
    public static String YearList = "YearList";

    public static String Question_DeviceType = "devicetype";
    public static String Question_Question = "Question";
    public static String Question_Date = "Date";
    public static String Question_UserName = "UserName";
    public static String Question_QueID = "QueID";
    public static String Question_Version = "version";
    public static String Question_Platform = "platform";
    public static String Question_QuestionsArray = "QuestionsArray";

    public static String Comment_Version = "version";
    public static String Comment_Platform = "platform";
    public static String Comment_DeviceType = "devicetype";
    public static String Comment_CommentID = "CommentID";
    public static String Comment_Comment = "Comment";
    public static String Comment_CommentedBy = "CommentedBy";
    public static String Comment_DOA = "DOA";
    public static String Comment_QuestionID = "QuestionID";
    /**
     * Comment_RequestQuestionID and Comment_QuestionID share the value "QuestionID", while the
     * add-comment group below names its question field "DQueID".
     */
    public static String Comment_RequestQuestionID = "QuestionID";
    public static String Comment_CommentsArray = "CommentsArray";

    /**
     * Same value as Question_Question and Add_Question_Question.
     */
    public static String Comment_Question = "Question";

    public static String VideoVersion = "version";
    public static String VideoPlatform = "platform";
    public static String VideoDeviceType = "devicetype";
    public static String VideoID = "ID";
    public static String VideoTitle = "Title";
    public static String VideoURL = "URL";
    public static String VideoList = "VideoList";


    public static String Add_Question_DeviceType = "devicetype";
    public static String Add_Question_Question = "Question";
    public static String Add_Question_Version = "version";
    public static String Add_Question_Platform = "platform";
    /**
     * The add-question and add-comment groups use "UserID", whereas the login and question groups
     * use "UserName".
     */
    public static String Add_Question_UserID = "UserID";
    public static String Add_Question_ID = "ID";

    public static String Add_Comment_UserID = "UserID";
    public static String Add_Comment_ID = "ID";
    public static String Add_Comment_Comment = "Comment";
    public static String Add_Comment_DQueID = "DQueID";
    public static String Add_Comment_ImageOrNot = "ImageOrNot";
    public static String Add_Comment_DeviceType = "devicetype";
    public static String Add_Comment_Version = "version";
    public static String Add_Comment_Platform = "platform";

    /**
     * Same name as UniPaperModel's str_YearForPaper field; no year-list key in this class has this
     * value.
     */
    public static String YearForPaper = "YearForPaper";


}
