/*
 * Builds a fixed list of thirty music genres and returns it. Each entry is a GenresDownload made
 * from a label, a genre key and an artwork address. Nothing is fetched or stored between calls, so
 * every call builds the same entries in the same order.
 */
package com.music.download.freemp3.data;

import com.music.download.freemp3.modul.GenresDownload;

import java.util.ArrayList;

public class LoadDataDownload {
    public LoadDataDownload() {
    }

    /**
     * Entries are added in alphabetical order of their labels, and the returned list keeps that
     * order. Anyone adding a genre has to put it in the right place by hand to keep the list
     * alphabetical.
     */
    public ArrayList<GenresDownload> getListGenres() {
        ArrayList<GenresDownload> listGenres = new ArrayList<>();

        // The key is a fixed prefix followed by the label in lowercase with spaces and punctuation
        // removed. For example, "Alternative Rock" becomes alternativerock, so after the prefix
        // the key holds only letters.
        GenresDownload genre1 = new GenresDownload("Alternative Rock", "soundcloud:genres:alternativerock", "https://i1.sndcdn.com/artworks-N9kIk1ODHs91-0-crop.jpg");
        listGenres.add(genre1);

        GenresDownload genre2 = new GenresDownload("Ambient", "soundcloud:genres:ambient", "https://i1.sndcdn.com/artworks-000102883401-dj4tby-crop.jpg");
        listGenres.add(genre2);

        GenresDownload genre3 = new GenresDownload("Classical", "soundcloud:genres:classical", "https://i1.sndcdn.com/artworks-000181566809-hdqoqo-crop.jpg");
        listGenres.add(genre3);

        GenresDownload genre4 = new GenresDownload("Country", "soundcloud:genres:country", "https://i1.sndcdn.com/artworks-lvn2LuRxtpdv-0-crop.jpg");
        listGenres.add(genre4);

        // The ampersand and spaces are dropped as well, so "Dance & EDM" gives danceedm rather
        // than keeping any symbol in the key.
        GenresDownload genre5 = new GenresDownload("Dance & EDM", "soundcloud:genres:danceedm", "https://i1.sndcdn.com/artworks-000226557119-mhnsby-crop.jpg");
        listGenres.add(genre5);

        GenresDownload genre6 = new GenresDownload("Dancehall", "soundcloud:genres:dancehall", "https://i1.sndcdn.com/artworks-000087255809-rw6t3u-crop.jpg");
        listGenres.add(genre6);

        GenresDownload genre7 = new GenresDownload("Deep House", "soundcloud:genres:deephouse", "https://i1.sndcdn.com/artworks-000109094651-xo2umk-crop.jpg");
        listGenres.add(genre7);

        GenresDownload genre8 = new GenresDownload("Disco", "soundcloud:genres:disco", "https://i1.sndcdn.com/artworks-000133715711-mjb42a-crop.jpg");
        listGenres.add(genre8);

        GenresDownload genre9 = new GenresDownload("Drum & Bass", "soundcloud:genres:drumbass", "https://i1.sndcdn.com/artworks-000120149088-mb5uwy-crop.jpg");
        listGenres.add(genre9);

        GenresDownload genre10 = new GenresDownload("Dubstep", "soundcloud:genres:dubstep", "https://i1.sndcdn.com/artworks-000235280255-5fyldq-crop.jpg");
        listGenres.add(genre10);

        GenresDownload genre11 = new GenresDownload("Electronic", "soundcloud:genres:electronic", "https://i1.sndcdn.com/artworks-000237290206-150y3s-crop.jpg");
        listGenres.add(genre11);

        GenresDownload genre12 = new GenresDownload("Folk & Singer-Songwriter", "soundcloud:genres:folksingersongwriter", "https://i1.sndcdn.com/artworks-2TAiHA5ndiuq-0-crop.jpg");
        listGenres.add(genre12);

        // The hyphen goes too: "Hip-hop & Rap" gives hiphoprap, following the same rule as the
        // other labels with punctuation.
        GenresDownload genre13 = new GenresDownload("Hip-hop & Rap", "soundcloud:genres:hiphoprap", "https://i1.sndcdn.com/artworks-W684oP7dZvgG-0-crop.jpg");
        listGenres.add(genre13);

        GenresDownload genre14 = new GenresDownload("House", "soundcloud:genres:house", "https://i1.sndcdn.com/artworks-000186905340-xin8sf-crop.jpg");
        listGenres.add(genre14);

        GenresDownload genre15 = new GenresDownload("Indie", "soundcloud:genres:indie", "https://i1.sndcdn.com/artworks-000171432996-7spwh0-crop.jpg");
        listGenres.add(genre15);

        GenresDownload genre16 = new GenresDownload("Jazz & Blues", "soundcloud:genres:jazzblues", "https://i1.sndcdn.com/artworks-000066737471-0wb1kk-crop.jpg");
        listGenres.add(genre16);

        GenresDownload genre17 = new GenresDownload("Latin", "soundcloud:genres:latin", "https://i1.sndcdn.com/artworks-000203619008-9xvrhm-crop.jpg");
        listGenres.add(genre17);

        GenresDownload genre18 = new GenresDownload("Metal", "soundcloud:genres:metal", "https://i1.sndcdn.com/artworks-000089409858-h698n9-crop.jpg");
        listGenres.add(genre18);

        GenresDownload genre19 = new GenresDownload("Piano", "soundcloud:genres:piano", "https://i1.sndcdn.com/artworks-000034098102-22kzge-crop.jpg");
        listGenres.add(genre19);

        GenresDownload genre20 = new GenresDownload("Pop", "soundcloud:genres:pop", "https://i1.sndcdn.com/artworks-000218782475-ib0fwz-crop.jpg");
        listGenres.add(genre20);

        // "R&B Soul" gives rbsoul, so the key loses the ampersand and space just as the other
        // entries do.
        GenresDownload genre21 = new GenresDownload("R&B Soul", "soundcloud:genres:rbsoul", "https://i1.sndcdn.com/artworks-000221463229-mblk3v-crop.jpg");
        listGenres.add(genre21);


        // Reggae and Reggaeton are separate entries with distinct keys, even though one key begins
        // with the other.
        GenresDownload genre22 = new GenresDownload("Reggae", "soundcloud:genres:reggae", "https://i1.sndcdn.com/artworks-000033695413-9mta5p-crop.jpg");
        listGenres.add(genre22);

        GenresDownload genre23 = new GenresDownload("Reggaeton", "soundcloud:genres:reggaeton", "https://i1.sndcdn.com/artworks-000210506474-poc1nr-crop.jpg");
        listGenres.add(genre23);

        GenresDownload genre24 = new GenresDownload("Rock", "soundcloud:genres:rock", "https://i1.sndcdn.com/artworks-HolwmUcTjjTW-0-crop.jpg");
        listGenres.add(genre24);

        GenresDownload genre25 = new GenresDownload("Soundtrack", "soundcloud:genres:soundtrack", "https://i1.sndcdn.com/artworks-000182859490-c5j0jj-crop.jpg");
        listGenres.add(genre25);

        GenresDownload genre26 = new GenresDownload("Techno", "soundcloud:genres:techno", "https://i1.sndcdn.com/artworks-000236551465-n99pxw-crop.jpg");
        listGenres.add(genre26);

        GenresDownload genre27 = new GenresDownload("Trance", "soundcloud:genres:trance", "https://i1.sndcdn.com/artworks-000197471695-uq9pc3-crop.jpg");
        listGenres.add(genre27);

        GenresDownload genre28 = new GenresDownload("Trap", "soundcloud:genres:trap", "https://i1.sndcdn.com/artworks-000097669324-m0f54p-crop.jpg");
        listGenres.add(genre28);

        GenresDownload genre29 = new GenresDownload("Triphop", "soundcloud:genres:triphop", "https://i1.sndcdn.com/artworks-000234644461-8nsc3t-crop.jpg");
        listGenres.add(genre29);

        // A new entry added after this one keeps the alphabetical order only if its label sorts
        // after "World".
        GenresDownload genre30 = new GenresDownload("World", "soundcloud:genres:world", "https://i1.sndcdn.com/artworks-000207333086-jqbfui-crop.jpg");
        listGenres.add(genre30);

        // A new list is made on each call and no field refers to it, so whatever a caller does to
        // it has no effect on later calls.
        return listGenres;
    }
}
