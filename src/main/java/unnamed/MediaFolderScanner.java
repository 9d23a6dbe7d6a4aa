/*
 * Builds the gallery's folder list from JSON saved in PathPreferences and from MediaStore counts.
 * Separately, it finds writable external volumes by parsing the output of the mount command.
 * getMediaFolders first decodes the saved image entries and then the video entries into
 * FolderItems. Each gets a MediaStore item count and type "0" or "1". Empty subfolders of saved
 * paths are added next, and the whole list is sorted by added date, newest first as text.
 * getImageCount and getVideoCount each run one MediaStore query per folder.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

public class MediaFolderScanner {


    // Parses the output of "mount" for writable vold-managed volumes.
    public static HashSet<String> getExternalStorageDirs() {
        // A set, so a mount point that appears on several lines is returned once.
        HashSet<String> dirs = new HashSet<String>();
        String output ="";

        try {

            // Standard error is merged into standard output, so any error text is parsed like
            // mount lines.
            ProcessBuilder processbuilder =  new ProcessBuilder().command("mount").redirectErrorStream(true);
            Process process = processbuilder.start();
            InputStream in = process.getInputStream();

            // The output is read before waiting, so a long one cannot fill the pipe and stall.
            byte[] buffer = new byte[1024];
            int read;
            while((read = in.read(buffer)) != -1){
                output = output + new String(buffer, 0, read);
            }
            in.close();
            process.waitFor();

        } catch(Exception ex){
            // On any failure, output keeps what was read so far, possibly nothing, and parsing
            // still runs. Empty output gives an empty set.
            ex.printStackTrace();
        }
        String[] lines = output.split("\n");
        for (String line : lines) {
            // Lines containing "asec" in any case are skipped before the pattern test.
            if (!line.toLowerCase(Locale.US).contains("asec")) {
                // Ignoring case, the line must contain "vold", then one of the listed file system
                // names, then "rw" somewhere after it.
                if (line.matches("(?i).*vold.*(vfat|ntfs|exfat|fat32|ext3|ext4).*rw.*")) {
                    String[] pars = line.split(" ");
                    for (String s : pars) {
                        // Of the space-separated tokens, only those starting with "/" and not
                        // containing "vold" are kept. This drops a device node under a vold path
                        // and keeps the mount point.
                        if (s.startsWith("/"))
                        if (!(s.toLowerCase(Locale.US).contains("vold"))) {
                            dirs.add(s);
                        }
                    }
                }
            }
        }

        return dirs;
    }

    /**
     * Returns a new list each call, built from three saved sources in a fixed order: images, then
     * videos, then empty folders. The order matters for the duplicate checks below.
     */
    public ArrayList<FolderItem> getMediaFolders(Context context) {
        Gson parser = new Gson();


        ArrayList <FolderItem> selectedFolders = new ArrayList<>();
        ArrayList <SavedFolderEntry> arrayOfImages ;
        ArrayList <SavedFolderEntry> arrayOfVideos ;
        ArrayList <String> arrayOfFolders;
        FolderItem folderItem;
        String jsonImagesString;
        String jsonVideosString;
        String jsonPathString;
        // One TypeToken serves both the image and the video lists, since both are saved as JSON
        // arrays of SavedFolderEntry.
        Type resultType = new TypeToken<List<SavedFolderEntry>>() {}.getType();
        // An empty string counts as nothing saved. Any other value must be a JSON array, because
        // the size() call below uses the result of fromJson.
        if(!PathPreferences.getImageList(context).equals("")){
            jsonImagesString= PathPreferences.getImageList(context);
            arrayOfImages = parser.fromJson(jsonImagesString,resultType);
        }
        else{
            arrayOfImages = new ArrayList<>();
        }


        if(arrayOfImages.size()>0){

            for (int i = 0;i<arrayOfImages.size();i++){
                folderItem = new FolderItem();
                folderItem.setAlbumId(arrayOfImages.get(i).getAlbumId());
                folderItem.setAlbumName(arrayOfImages.get(i).getAlbumName());
                folderItem.setAlbumPath(arrayOfImages.get(i).getImagePath());
                folderItem.setAddedDate(arrayOfImages.get(i).getCreatedDate());
                folderItem.setRotate(arrayOfImages.get(i).getRotate());

                // Duplicates are judged by FolderItem.equals before the new item's count and type
                // are set. If the same folder appears twice, the first entry wins.
                if(!selectedFolders.contains(folderItem)) {
                    folderItem.setPhotoCount(this.getImageCount(folderItem.getAlbumId(), context));
                    // Type "0" marks an image album.
                    folderItem.setAlbumType("0");
                    selectedFolders.add(folderItem);
                }
            }
        }




        if(!PathPreferences.getVideoList(context).equals("")){

            jsonVideosString= PathPreferences.getVideoList(context);

            // Video entries share the SavedFolderEntry format, so the image TypeToken is reused.
            arrayOfVideos = parser.fromJson(jsonVideosString,resultType);
        }
        else{
            arrayOfVideos = new ArrayList<>();
        }


        if(arrayOfVideos.size()>0){
            for (int i = 0  ;i<arrayOfVideos.size();i++){
                folderItem = new FolderItem();
                folderItem.setAlbumId(arrayOfVideos.get(i).getAlbumId());
                folderItem.setAlbumName(arrayOfVideos.get(i).getAlbumName());
                folderItem.setAlbumPath(arrayOfVideos.get(i).getImagePath());
                folderItem.setAddedDate(arrayOfVideos.get(i).getCreatedDate());
                folderItem.setRotate(arrayOfVideos.get(i).getRotate());
                // This check also runs against the image folders already added. A video folder
                // equal to one of them is dropped and keeps its image type "0".
                if(!selectedFolders.contains(folderItem)){
                    folderItem.setPhotoCount(this.getVideoCount(folderItem.getAlbumId(),context));
                    folderItem.setAlbumType("1");
                    selectedFolders.add(folderItem);
                }
            }
        }

        // The path list is a JSON array of plain path strings, not of SavedFolderEntry objects.
        Type resultTypeFolder  =new TypeToken<List<String>>() {}.getType();
        if(!PathPreferences.getPathList(context).equals("")){
            Gson pathParser= new Gson();
            jsonPathString= PathPreferences.getPathList(context);
            arrayOfFolders = pathParser.fromJson(jsonPathString,resultTypeFolder);
        }
        else{
            arrayOfFolders = new ArrayList<>();
        }

        if(arrayOfFolders.size()>0){
            for (int i=0;i<arrayOfFolders.size();i++){
                String path = arrayOfFolders.get(i);
                File readDirectory = new File(path);

                if(readDirectory.exists()){
                    // A folder that cannot be listed gives null and is skipped.
                    File[] files = readDirectory.listFiles();
                    if(files != null && files.length !=0 ){
                        for(int j =0;j< files.length;j++)
                        {
                            // Only empty subdirectories of a saved path are added. They get an
                            // empty album id and their lastModified time as the date, with no
                            // duplicate check. One that cannot be listed is skipped.
                            if(files[j].isDirectory()){
                                if(files[j].listFiles() != null && files[j].listFiles().length==0){
                                    folderItem = new FolderItem();
                                    folderItem.setAlbumId("");
                                    folderItem.setAlbumName(files[j].getName());
                                    folderItem.setAlbumPath(files[j].getPath());
                                    folderItem.setAddedDate(String.valueOf(files[j].lastModified()));
                                    folderItem.setRotate(0);
                                    selectedFolders.add(folderItem);
                                }
                            }
                        }
                    }

                }

            }
        }

        // Raw Comparator: both arguments are cast to FolderItem. Added dates are compared as
        // strings, newest first. Values of equal length order numerically, but "900" sorts ahead
        // of "1000".
        Collections.sort(selectedFolders, new Comparator() {
            @Override
            public int compare(Object first, Object second) {

                FolderItem one = (FolderItem) first;
                FolderItem two = (FolderItem) second;
                return compareFolders(one,two);
            }
            public int compareFolders(FolderItem one, FolderItem two) {
                return two.getAddedDate().compareTo(one.getAddedDate());
            }


        });
        return  selectedFolders;


    }

    /**
     * Counts MediaStore images whose bucket id equals folderId. The DATE_TAKEN sort does not
     * change the count. A null cursor or a failed query is caught and gives 0.
     */
    public int getImageCount(String folderId,Context context){
        int imageCount = 0;
        try {
            Cursor imageCursor  = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Images.Media.BUCKET_ID + " = ?", new String[]{folderId}, MediaStore.Images.Media.DATE_TAKEN + " DESC");
            if(imageCursor.getCount()>0){
                imageCount = imageCursor.getCount();
            }
            imageCursor.close();
        } catch (Exception e){
            e.printStackTrace();
        }

        return  imageCount;
    }

    /**
     * The video counterpart of getImageCount, querying the video table by bucket id. It likewise
     * returns 0 on any exception.
     */
    public int  getVideoCount(String folderId,Context context){
        int videoCount = 0;
        try {
            Cursor videoCursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Video.Media.BUCKET_ID + " = ?", new String[]{folderId}, MediaStore.Video.Media.DATE_TAKEN + " DESC");
            if (videoCursor.getCount() > 0) {
                videoCount = videoCursor.getCount();
            }
            videoCursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  videoCount;
    }

}
