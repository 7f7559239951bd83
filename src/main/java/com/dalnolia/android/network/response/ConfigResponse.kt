/*
 * Maps a configuration JSON response onto flat string fields, grouped by key prefix into
 * Live_Server, Test_Server and RackSpace_Server settings. Each field is filled by Gson from the
 * exact key in its @SerializedName annotation, so the property names can change freely but the
 * annotation strings must match the server's keys character for character, including spellings
 * such as "Servelet". No field is read or combined here; callers pick the group they need.
 */
package com.dalnolia.android.network.response

import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so Kotlin also generates a parameterless constructor,
 * and Gson can use it: a key missing from the JSON leaves that field as "". A key sent with an
 * explicit JSON null is different, because Gson writes null into the field by reflection even
 * though the type is a non-null String.
 */
data class ConfigResponse  (

	@SerializedName("Live_Server_Base_URL") 				
	val liveServerBaseURL: String = "" ,
	@SerializedName("Live_Server_Image_Sync_Servlet") 		
	val liveServerImageSyncServlet: String = "" ,
	@SerializedName("Live_Server_Key") 						
	val liveServerKey: String  = "",
	@SerializedName("Live_Server_Port") 					
	val liveServerPort: String  = "",
	@SerializedName("Live_Server_Selective_Sync_Servlet") 	
	val liveServerSelectiveSyncServlet: String  = "",
	@SerializedName("Live_Server_Server_Command_Servlet") 	
	val liveServerServerCommandServlet: String  = "" ,
	@SerializedName("Live_Server_Server_Sync_Servelet") 	
	val liveServerServerSyncServelet: String  = "",
	@SerializedName("RackSpace_Server_API_Key") 			
	val rackSpaceServerAPIKey: String  = "",
	@SerializedName("RackSpace_Server_Large_Image_Container") 		
	val rackSpaceServerLargeImageContainer: String  = "",
	@SerializedName("RackSpace_Server_Password") 			
	val rackSpaceServerPassword: String  = "",
	@SerializedName("RackSpace_Server_Small_Image_Container") 		
	val rackSpaceServerSmallImageContainer: String  = "",
	@SerializedName("RackSpace_Server_UK_Auth_Server_V1") 			
	val rackSpaceServerUKAuthServerV1: String  = "",
	@SerializedName("RackSpace_Server_UK_Auth_Server_V2") 			
	val rackSpaceServerUKAuthServerV2: String  = "",
	@SerializedName("RackSpace_Server_UK_Regions") 					
	val rackSpaceServerUKRegions: String  = "",
	@SerializedName("RackSpace_Server_US_Auth_Server_V1") 			
	val rackSpaceServerUSAuthServerV1: String  = "",
	@SerializedName("RackSpace_Server_US_Auth_Server_V2") 			
	val rackSpaceServerUSAuthServerV2: String  = "",
	@SerializedName("RackSpace_Server_US_Regions") 					
	val rackSpaceServerUSRegions: String  = "",
	@SerializedName("RackSpace_Server_User_Name") 					
	val rackSpaceServerUserName: String  = "",
	@SerializedName("Test_Server_Base_URL") 						
	val testServerBaseURL: String  = "",
	@SerializedName("Test_Server_Image_Sync_Servlet") 				
	val testServerImageSyncServlet: String  = "",
	@SerializedName("Test_Server_Key") 								
	val testServerKey: String  = "",
	@SerializedName("Test_Server_Port") 							
	val testServerPort: String  = "",
	@SerializedName("Test_Server_Selective_Sync_Servlet") 			
	val testServerSelectiveSyncServlet: String  = "",
	@SerializedName("Test_Server_Server_Command_Servlet") 			
	val testServerServerCommandServlet: String  = "" ,
	@SerializedName("Test_Server_Server_Sync_Servelet") 			
	val testServerServerSyncServelet: String  = "" ) : BaseResponse()
