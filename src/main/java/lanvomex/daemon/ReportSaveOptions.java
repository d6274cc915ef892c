package lanvomex.daemon;

/**
 * Enum to define the possible setting for Report Saving.  Depending on the setting the logic
 * in the process whether we save the report to a file system or to the database will change.
 */
public enum ReportSaveOptions {
  OneFile,
  SepFiles,
  Database,
  OneFileAndDatabase,
  SepFilesAndDatabase;  
  
  /**
   * Every value except Database saves to a file. A null rso throws NullPointerException here and
   * in the other three checks.
   */
  public static boolean isSaveFile(ReportSaveOptions rso){   
    if(rso.equals(ReportSaveOptions.OneFile) ||
       rso.equals(ReportSaveOptions.OneFileAndDatabase) ||
       (rso.equals(ReportSaveOptions.SepFiles) ) ||
       rso.equals(ReportSaveOptions.SepFilesAndDatabase)      
      ){
      return true;
    }
    else{
      return false;
    }
  }
  
  public static boolean isSaveDatabase(ReportSaveOptions rso){
    if(rso.equals(ReportSaveOptions.Database) ||
       rso.equals(ReportSaveOptions.OneFileAndDatabase) ||
       rso.equals(ReportSaveOptions.SepFilesAndDatabase)){
      return true;
    }
    else{
      return false;
    }
  }
  
  /**
   * isSeparateFiles and isOneFile never both return true; both return false only for Database.
   */
  public static boolean isSeparateFiles(ReportSaveOptions rso){
    if((rso.equals(ReportSaveOptions.SepFilesAndDatabase) ||
        rso.equals(ReportSaveOptions.SepFiles)            )){
      return true;
    }
    else{
      return false;
    }    
  }  
  
  public static boolean isOneFile(ReportSaveOptions rso){
    if(rso.equals(ReportSaveOptions.OneFile) ||
       rso.equals(ReportSaveOptions.OneFileAndDatabase)){
      return true;
    }
    else{
      return false;
    }    
  }    
}
