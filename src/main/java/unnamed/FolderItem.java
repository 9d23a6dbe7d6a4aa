/*
 * Serializable record of one album: display name, a path, an id, a photo count, its grouped
 * SavedFolderEntry items and type flags. Equality and hash code both use only albumId, and
 * AlbumListFragment relies on that to merge saved entries into albums with contains and indexOf.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

public class FolderItem implements Serializable {
    /**
     * Degrees that AlbumAdapter turns the thumbnail by; 0 means no turn.
     */
    public int rotate;
    /**
     * Kept as a string; AlbumListFragment sorts albums by comparing these as text.
     */
    public String addedDate;
    public String albumName;
    /**
     * For albums built from saved entries this is the first entry's file path, from which
     * AlbumAdapter derives the folder it compares.
     */
    public String albumPath;
    public String albumId;
    public long coverId;
    public int photoCount;
    public ArrayList<SavedFolderEntry> photos;
    /**
     * AlbumListFragment sets this to 1 for every album it builds.
     */
    public int type;
    public String albumType;// 0 - images, 1 - videos

    public FolderItem() {
    }

    @Override
    public String toString() {
        return "AlbumData{" +
                "albumname='" + albumName + '\'' +
                ", albumtype='" + albumType + '\'' +
                ", albumpath='" + albumPath + '\'' +
                ", albumid='" + albumId + '\'' +
                ", CoverId=" + coverId +
                ", albumphotocount=" + photoCount +
                ", setaddeddate='" + addedDate + '\'' +
                ", rotate=" + rotate +
                ", photosDatas=" + photos +
                ", type=" + type +
                '}';
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAlbumType() {
        return albumType;
    }

    public void setAlbumType(String albumType) {
        this.albumType = albumType;
    }

    public int getRotate() {
        return rotate;
    }

    public void setRotate(int rotate) {
        this.rotate = rotate;
    }

    public String getAddedDate() {
        return addedDate;
    }

    public void setAddedDate(String addedDate) {
        this.addedDate = addedDate;
    }

    public int getPhotoCount() {
        return photoCount;
    }

    public void setPhotoCount(int photosCount) {
        this.photoCount = photosCount;
    }

    public ArrayList<SavedFolderEntry> getPhotos() {
        return photos;
    }

    public void setPhotos(ArrayList<SavedFolderEntry> photos) {
        this.photos = photos;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getAlbumPath() {
        return albumPath;
    }

    public void setAlbumPath(String albumPath) {
        this.albumPath = albumPath;
    }

    /**
     * Equality uses albumId only, and so does hashCode. A null albumId on this object throws.
     */
    @Override
    public boolean equals(Object v) {
        boolean retVal = false;

        if (v != null && v instanceof FolderItem) {
            retVal = this.getAlbumId().equals(((FolderItem) v).getAlbumId());
        }

        return retVal;
    }

    @Override
    public int hashCode() {
        // Matches equals, which compares albumId; a null id hashes to 0.
        return albumId == null ? 0 : albumId.hashCode();
    }
}
