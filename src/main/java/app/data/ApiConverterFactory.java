/*
 * Chooses a call adapter or a response converter from the requested type. getCallAdapter returns
 * ReportFileStore.instance only for Call types. getConverter maps ResponseBody, Void and
 * PlaceholderImage to fixed shared objects, and any other type gets null.
 */
package app.data;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import app.annotations.Marker;
import androidx.lifecycle.q0_2;
import net.http.client.Call;
import net.http.client.ResponseBody;
import shared.PlaceholderImage;
import types.TypeUtils;

public final class ApiConverterFactory extends BaseFactory {
   public boolean classCheckEnabled = true;

   @Override
   public final IssueFormFragment getCallAdapter(Type type) {
      if(Call.class.isAssignableFrom(TypeUtils.getRawType(type))) {
         ReportFileStore provider = ReportFileStore.instance;
         return provider;
      } else {
         return null;
      }
   }

   @Override
   public final IssueFormFragment getConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
      if(type == ResponseBody.class) {
         // With a Marker annotation present, a ResponseBody gets AttachmentSync.instance instead
         // of q0_2.r.
         return TypeUtils.hasAnnotation(annotations, Marker.class)?AttachmentSync.instance:q0_2.r;
      } else if(type == Void.class) {
         return TemplateDao.defaultInstance;
      } else {
         try {
            if(this.classCheckEnabled && type == PlaceholderImage.class) {
               return TemplateReportDao.cachedInstance;
            }
         } catch (NoClassDefFoundError error) {
            // PlaceholderImage may be absent at run time; once loading it fails, the flag stays
            // false and later PlaceholderImage requests get null.
            this.classCheckEnabled = false;
         }

         return null;
      }
   }
}
