/* Stand-in for the PLM platform's File: a file of a business object's format (its name and format). */
package matrix.db;

public class File {

    private final String name;
    private final String format;

    public File(String name, String format) {
        this.name = name;
        this.format = format;
    }

    public String getName() {
        return name;
    }

    public String getFormat() {
        return format;
    }
}
