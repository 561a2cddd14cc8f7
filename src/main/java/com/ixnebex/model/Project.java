/*
 * Holds one project's properties and the file they are read from and written to. When the file
 * exists, the constructor loads it; when it doesn't, the project starts empty and the file is
 * first created by save. Each save rewrites the whole file from the properties in memory.
 */
package com.ixnebex.model;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.Properties;

/**
 * One project file, holding the project's properties.
 */
public class Project
{ private final File _file;
  private final Properties _properties = new Properties();

  public Project(File file) throws IOException
  { _file = file;
    // A path that exists but cannot be read, such as a directory, makes FileReader throw, and the
    // IOException goes to the caller.
    if ( file.exists() )
    { try ( Reader reader = new FileReader(file) )
      { _properties.load(reader);
      }
    }
  }//Project

  public File getFile()
  { return _file;
  }//getFile

  public void save() throws IOException
  { try ( Writer writer = new FileWriter(_file) )
    { _properties.store(writer, null);
    }
  }//save
}//class Project
